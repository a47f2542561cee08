package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity

/**
 * Where the parking button of the mall info leads, and whether it shows at all.
 */
interface ParkingStrategy {
    fun goToParking(activity: Activity)
    fun shouldDisplayParkingButton(): Boolean
}
