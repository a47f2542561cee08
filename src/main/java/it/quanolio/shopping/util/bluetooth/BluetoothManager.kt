/*
 * Wraps the device's default Bluetooth adapter to switch it on or off and to report whether it is
 * enabled.
 */
package it.quanolio.shopping.util.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

class BluetoothManager : IBluetoothManager {

    /**
     * Null on devices without Bluetooth; every method then does nothing or reports false.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    override fun disableBluetooth() {
        bluetoothAdapter?.disable()
    }

    @SuppressLint("MissingPermission")
    override fun enableBluetooth() {
        bluetoothAdapter?.enable()
    }

    override fun isBluetoothEnabled() = bluetoothAdapter?.isEnabled ?: false
}
