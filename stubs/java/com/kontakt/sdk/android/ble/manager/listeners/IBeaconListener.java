// Stand-in for the Kontakt.io BLE SDK (not served here): receives the iBeacons the scanner sees.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.List;

public interface IBeaconListener {
    void onIBeaconDiscovered(IBeaconDevice iBeacon, IBeaconRegion region);

    void onIBeaconsUpdated(List<IBeaconDevice> iBeacons, IBeaconRegion region);

    void onIBeaconLost(IBeaconDevice iBeacon, IBeaconRegion region);
}
