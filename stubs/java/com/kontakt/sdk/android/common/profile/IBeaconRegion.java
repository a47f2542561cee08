// Stand-in for the Kontakt.io BLE SDK (not served here): the region a beacon was seen in.
package com.kontakt.sdk.android.common.profile;

public interface IBeaconRegion {
}
