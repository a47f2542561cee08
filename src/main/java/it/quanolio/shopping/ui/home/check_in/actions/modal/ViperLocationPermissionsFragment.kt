/*
 * Base fragment for the location setup that check-in needs: it requests fine-location permission
 * through EasyPermissions and asks the system to turn on location and Bluetooth LE. Results come
 * back through onRequestPermissionsResult and onActivityResult and are routed to three abstract
 * hooks that subclasses implement. When the permission is permanently denied, a dialog leads the
 * user to app settings, and the return from there is reported through returnedFromAppSettings.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import it.quanolio.shopping.R
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

abstract class ViperLocationPermissionsFragment<viperView : MvpView> : MvpFragment<viperView>(),
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * These request codes tell the location-settings resolution apart from the permission
         * request; the EasyPermissions settings dialog uses its own DEFAULT_SETTINGS_REQ_CODE.
         */
        const val CHECK_IN_LOCATION_SERVICES_REQUEST = 999
        const val LOCATION_PERMISSION_REQUEST = 99
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted resolution triggers the hook, and a cancelled dialog produces no
        // callback. The return from app settings is reported whatever its result code.
        if (requestCode == CHECK_IN_LOCATION_SERVICES_REQUEST && resultCode == Activity.RESULT_OK) {
            locationServicesEnabled()
        }
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            returnedFromAppSettings()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only after the user has chosen not to be asked again; an
        // ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog
                .Builder(this)
                .setRationale(String.format(
                            context!!.getString(R.string.permission_dialog_explanation),
                            Plural.points(PluralType.NonCounted())))
                .setThemeResId(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionsGranted()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to EasyPermissions is what turns it into an onPermissionsGranted
        // or onPermissionsDenied call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun requestEnablingLocationServices() {
        // Asks for high-accuracy location together with BLE, and setAlwaysShow requests that the
        // resolution dialog always be shown.
        val locationRequest = LocationSettingsRequest.Builder()
                .setNeedBle(true)
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .setAlwaysShow(true)

        val task = LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(locationRequest.build())

        task.addOnSuccessListener { response ->
            val states = response.locationSettingsStates
            // A successful check is not enough on its own: both location and BLE must report
            // usable, otherwise no hook is called.
            if (states.isLocationUsable && states.isBleUsable) {
                locationServicesEnabled()
            }
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    //Tries to open system info about what to do
                    startIntentSenderForResult(
                            exception.resolution.intentSender,
                            CHECK_IN_LOCATION_SERVICES_REQUEST,
                            null,
                            0,
                            0,
                            0,
                            null
                    )
                } catch (e: Throwable) {
                    timber.log.Timber.e(e, "Location service task failed")
                }
            }
        }
    }

    fun requestLocationPermission() {
        // If the permission is already held, EasyPermissions reports it as granted without showing
        // the prompt.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(
                this,
                LOCATION_PERMISSION_REQUEST,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .setRationale(String.format(
                        getString(R.string.permission_dialog_explanation),
                        Plural.points(PluralType.NonCounted())))
                .setTheme(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .build())
    }

    /**
     * Subclass hooks for a granted permission, for location with BLE being usable, and for the
     * return from app settings.
     */
    abstract fun permissionsGranted()
    abstract fun locationServicesEnabled()
    abstract fun returnedFromAppSettings()
}
