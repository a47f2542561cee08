package it.quanolio.androidsdk.monitoring;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

/**
 * Told of each beacon as it comes into range and goes out of it.
 */
public interface BeaconMonitorListener extends BeaconListener {
    void onBeaconDiscovered(IBeaconDevice beacon);

    void onBeaconLost(IBeaconDevice beacon);
}
