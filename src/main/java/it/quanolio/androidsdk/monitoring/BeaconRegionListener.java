package it.quanolio.androidsdk.monitoring;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

/**
 * Told only of the beacons in range that it counts as in its region.
 */
public interface BeaconRegionListener extends BeaconUpdateListener {
    boolean isInRegion(IBeaconDevice beacon);
}
