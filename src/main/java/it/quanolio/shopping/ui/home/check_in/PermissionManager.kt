/*
 * Answers the IPermissionManager questions from the platform. The permission check asks
 * ContextCompat about fine location, and the service check asks the system LocationManager whether
 * location is turned on. canStartLocationTracking needs both to hold.
 */
package it.quanolio.shopping.ui.home.check_in

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

class PermissionManager(private val context: Context) : IPermissionManager {
    override fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Reads the system's location switch, which is separate from the app's permission.
     */
    override fun isLocationServiceEnabled(): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled

    /**
     * && stops early, so the location service is not queried when the permission is missing.
     */
    override fun canStartLocationTracking(): Boolean = hasLocationPermission() && isLocationServiceEnabled()
}
