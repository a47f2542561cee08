/*
 * Contract to switch the device's Bluetooth on or off and to read its state.
 */
package it.quanolio.shopping.util.bluetooth

interface IBluetoothManager {
    fun enableBluetooth()

    fun disableBluetooth()

    fun isBluetoothEnabled(): Boolean
}
