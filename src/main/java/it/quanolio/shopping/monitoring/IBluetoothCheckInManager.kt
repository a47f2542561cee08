package it.quanolio.shopping.monitoring

import e.a.p

/**
 * Starts and stops beacon scanning and exposes its check-in results.
 */
interface IBluetoothCheckInManager {

    fun observeCheckIns(): p<BluetoothScanningEvent>

    fun resetAttemptsCounts()

    fun startScanning()

    fun stopScanning()

}
