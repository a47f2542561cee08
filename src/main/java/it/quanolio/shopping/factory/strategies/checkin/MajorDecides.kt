/*
 * Treats a beacon as inside the mall region only when its major value equals mallId.
 */
package it.quanolio.shopping.factory.strategies.checkin

import com.kontakt.sdk.android.common.profile.IBeaconDevice

class MajorDecides : CheckinStrategy {

    override fun isInMallRegion(mallId: Int, beaconDevice: IBeaconDevice): Boolean {
        return beaconDevice.major == mallId
    }

}
