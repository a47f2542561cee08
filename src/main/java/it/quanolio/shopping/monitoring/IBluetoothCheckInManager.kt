/*
 * Contract for starting and stopping beacon check-ins and observing their outcome events.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Observable

interface IBluetoothCheckInManager {

    fun observeCheckIns(): Observable<BluetoothScanningEvent>

    fun resetAttemptsCounts()

    fun startScanning()

    fun stopScanning()

}
