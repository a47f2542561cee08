/*
 * Decides mall presence by the beacon's proximity UUID alone; mallId is ignored.
 */
package it.quanolio.shopping.factory.strategies.checkin

import com.kontakt.sdk.android.common.profile.IBeaconDevice
import java.util.UUID

class UUIDDecides(private val uuid: String) : CheckinStrategy {

    override fun isInMallRegion(mallId: Int, beaconDevice: IBeaconDevice): Boolean {
        // The string is parsed on every call, and a malformed uuid string throws
        // IllegalArgumentException here.
        val uuidUUID = UUID.fromString(uuid)
        return beaconDevice.proximityUUID == uuidUUID
    }

}
