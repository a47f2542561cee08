package it.quanolio.shopping.factory.strategies.checkin

import com.kontakt.sdk.android.common.profile.IBeaconDevice

/**
 * Decides whether a scanned beacon belongs to the mall.
 */
interface CheckinStrategy {
    fun isInMallRegion(mallId: Int, beaconDevice: IBeaconDevice): Boolean
}
