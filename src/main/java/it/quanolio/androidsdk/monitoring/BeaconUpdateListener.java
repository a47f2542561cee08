package it.quanolio.androidsdk.monitoring;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

import java.util.List;

/**
 * Told of the beacons in range on each scanner update.
 */
public interface BeaconUpdateListener extends BeaconListener {
    void onBeaconsUpdated(List<IBeaconDevice> beacons);
}
