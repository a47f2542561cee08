// Stand-in for the Kontakt.io BLE SDK's iBeacon device (the SDK is not served here): the members the app reads.
package com.kontakt.sdk.android.common.profile;

import java.util.UUID;

public interface IBeaconDevice {
    int getMajor();

    int getMinor();

    UUID getProximityUUID();

    String getUniqueId();
}
