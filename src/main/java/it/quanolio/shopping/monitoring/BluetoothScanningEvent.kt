/*
 * Outcome events of a Bluetooth check-in: the created check-in action with its region, or an
 * error.
 */
package it.quanolio.shopping.monitoring

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region

sealed class BluetoothScanningEvent {

    data class CheckInSuccess(val data: Pair<Action, Region>) : BluetoothScanningEvent()
    object Error : BluetoothScanningEvent()
}
