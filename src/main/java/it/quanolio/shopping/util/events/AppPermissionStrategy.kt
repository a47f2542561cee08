package it.quanolio.shopping.util.events

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import it.quanolio.shopping.util.bluetooth.BluetoothManager
import it.quanolio.shopping.util.events.model.PermissionStrategy

/**
 * The device's Bluetooth state and the app's location permission, as the analytics events report them.
 */
class AppPermissionStrategy(private val context: Context) : PermissionStrategy {

    override fun hasBlueToothEnabled(): Boolean = BluetoothManager().isBluetoothEnabled()

    override fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
