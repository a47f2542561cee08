/*
 * Parking strategy that opens RolletParkingActivity from the given activity, but reports that the
 * parking button should not be displayed.
 */
package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import android.content.Intent

import it.quanolio.shopping.ui.more.parking.RolletParkingActivity

class RolletParking : ParkingStrategy {

    override fun goToParking(activity: Activity) {
        activity.startActivity(Intent(activity, RolletParkingActivity::class.java))
    }

    override fun shouldDisplayParkingButton(): Boolean = false
}
