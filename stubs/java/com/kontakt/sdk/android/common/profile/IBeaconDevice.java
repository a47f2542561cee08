// Stand-in for the Kontakt.io BLE SDK (not served): a beacon the scanner sees, with the members the app calls.
package com.kontakt.sdk.android.common.profile;

import java.util.UUID;

public interface IBeaconDevice {
    UUID getProximityUUID();

    int getMajor();

    int getMinor();
}
