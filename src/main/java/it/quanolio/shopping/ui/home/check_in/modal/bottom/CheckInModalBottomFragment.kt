/*
 * Shows the bottom part of the check-in modal and turns Android callbacks into CheckInModalEvent
 * values on uiEvents: button taps, permission results, location settings results, beacon updates
 * and scan timers. State changes come back through setupStateChangeSubscription, whose handlers
 * start scanning, request permission, check location settings or cancel timers. A scan first
 * enables or restarts Bluetooth, then binds BeaconMonitorService; the binder calls
 * onBeaconsUpdated, while two delayed runnables report NoBeaconFound and Timeout. onDestroyView
 * cancels every pending runnable, drops the listener and unbinds, so none of these callbacks touch
 * the view after it is destroyed.
 */
package it.quanolio.shopping.ui.home.check_in.modal.bottom

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.kontakt.sdk.android.common.profile.IBeaconDevice

import io.reactivex.subjects.PublishSubject

import org.koin.core.component.KoinComponent

import it.quanolio.androidsdk.monitoring.BeaconMonitorService
import it.quanolio.androidsdk.monitoring.BeaconRegionListener
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.ModalFragment
import it.quanolio.shopping.util.ProximityConfiguration
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.QuanolioButton

import kotlinx.android.synthetic.main.check_in_modal_bottom_fragment.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import timber.log.Timber

class CheckInModalBottomFragment : ModalFragment<CheckInModalBottomContract.View>(), CheckInModalBottomContract.View, EasyPermissions.PermissionCallbacks, BeaconRegionListener,
    KoinComponent {

    /**
     * Configuration
     */
    override fun getLayoutId() = R.layout.check_in_modal_bottom_fragment
    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<CheckInModalBottomContract.View> = CheckInModalBottomPresenter()

    private var beaconBinder: BeaconMonitorService.BeaconBinder? = null
    private var isMonitorServiceBound = false

    private val uiEvents: PublishSubject<CheckInModalEvent> = PublishSubject.create()
    override fun getUiEvents() = uiEvents
    /**
     * Returns false when the fragment has no arguments bundle, or when the flag is absent from it.
     */
    override fun shouldAutostartCheckin() = with(arguments) {
        this != null && getBoolean(SHOULD_AUTO_START_CHECKIN)
    }

    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }
    /**
     * Once connected, the binder gets the proximity configuration and this fragment as its beacon
     * listener; beacons then arrive in onBeaconsUpdated.
     */
    private val monitorServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            beaconBinder?.clearListener(this@CheckInModalBottomFragment)
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast throws ClassCastException if the service returns a binder of any other
            // type.
            beaconBinder = service as BeaconMonitorService.BeaconBinder
            beaconBinder?.registerConfigurationListener(ProximityConfiguration())
            beaconBinder?.registerBeaconListener(this@CheckInModalBottomFragment)
        }
    }

    /**
     * Created lazily with the no-argument constructor, so each Handler is tied to the looper of
     * the thread that first uses it; here that is the main thread.
     */
    private val scanHandler by lazy { Handler() }
    private val bluetoothRestartHandler by lazy { Handler() }

    /**
     * A null device means the scan session timer ran out; when the fragment is added, this is
     * reported as NoBeaconFound. A non-null device is reported as BeaconFound.
     */
    private fun beaconFound(device: IBeaconDevice?) {
        if (device == null && isAdded) { // If the scan is complete and we found nothing
            try {
                uiEvents.onNext(CheckInModalEvent.NoBeaconFound)
            } catch (e: NullPointerException) {
                Timber.e(e)
            }
        } else {
            uiEvents.onNext(CheckInModalEvent.BeaconFound(device))
        }
    }

    /**
     * Asks Play Services whether high-accuracy location and BLE are satisfied. If the settings can
     * be fixed by the user, a system dialog is launched instead, and its result returns in
     * onActivityResult.
     */
    private fun checkLocationServiceEnabled() {

        val locationSettingsRequest = LocationSettingsRequest.Builder().apply {
            setNeedBle(true)
            addLocationRequest(LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            })
            setAlwaysShow(true)
        }

        LocationServices
            .getSettingsClient(this.requireActivity())
            .checkLocationSettings(locationSettingsRequest.build())
            .apply {
                addOnSuccessListener {
                    val states = it.locationSettingsStates
                    // When the check succeeds but either setting is still unusable, nothing is
                    // emitted.
                    if (states.isLocationUsable && states.isBleUsable) {
                        uiEvents.onNext(CheckInModalEvent.LocationServiceEnabled)
                    }
                }
                addOnFailureListener {
                    if (it is ResolvableApiException)
                        try {
                            // Started from the fragment, so the result reaches this fragment's
                            // onActivityResult under CHECK_IN_LOCATION_SERVICES_REQUEST.
                            startIntentSenderForResult(
                                it.resolution.intentSender,
                                CHECK_IN_LOCATION_SERVICES_REQUEST, null, 0, 0, 0, null
                            )
                        } catch (error: Throwable) {
                            Timber.d(it, "Location service task failed")
                        }
                }
            }
    }

    /**
     * When Bluetooth is on, it is switched off and bluetoothRestartRunnable turns it on and scans
     * 800 ms later. When it is off, it is enabled and the scan starts at once. With no adapter,
     * nothing is scanned and no timers are posted.
     */
    private fun enableBluetoothAndStartScan() {
        if (bluetoothAdapter?.isEnabled == true) {
            // Restart Bluetooth before scanning
            bluetoothAdapter?.disable()
            bluetoothRestartHandler.postDelayed(bluetoothRestartRunnable, 800)
        } else if (bluetoothAdapter != null) {
            bluetoothAdapter?.enable()
            startScan(bluetoothAdapter)
        }
    }

    private fun isBluetoothAdapterDisabled() = bluetoothAdapter != null && bluetoothAdapter?.isEnabled == false

    /**
     * The result comes back through onRequestPermissionsResult, which EasyPermissions turns into
     * onPermissionsGranted or onPermissionsDenied.
     */
    private fun requestLocationPermission() {
        val rationale = getString(R.string.permission_dialog_explanation).format(Plural.points(PluralType.NonCounted()))
        val request = PermissionRequest.Builder(
            this,
            LOCATION_PERMISSION_REQUEST,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
            .setRationale(rationale)
            .setTheme(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            .build()
        EasyPermissions.requestPermissions(request)
    }

    private fun setCheckInButtonToInProgress() {
        modal_check_in_button.configButton(QuanolioButton.BUTTON_STATE.LOADING)
    }

    /**
     * The service is bound only once per view. If bindService returns false, the flag stays false,
     * so a later call tries the bind again.
     */
    private fun startScan(adapter: BluetoothAdapter?) {
        adapter?.startDiscovery()
        val bindIntent = Intent(context, BeaconMonitorService::class.java)
        if (!isMonitorServiceBound) {
            isMonitorServiceBound = context.bindService(bindIntent, monitorServiceConnection, Context.BIND_AUTO_CREATE)
        }
        // The session end at 15000 ms and the timeout at 8000 ms are both measured from this call.
        scanHandler.postDelayed(scanRunnable, SCANNING_SESSION_DURATION_MILLIS.toLong())
        scanHandler.postDelayed(scanTakingTooLongRunnable, MAX_EXPECTED_SCANNING_DURATION_MILLIS.toLong())
    }

    private val scanRunnable = Runnable { beaconFound(null) }
    private val scanTakingTooLongRunnable = Runnable {
        // A detached fragment emits nothing.
        if (this@CheckInModalBottomFragment.isDetached) {
            Timber.d("Nothing")
        } else {
            uiEvents.onNext(CheckInModalEvent.Timeout)
        }
    }

    private val bluetoothRestartRunnable = Runnable {
        if (isBluetoothAdapterDisabled()) { // Only turn Bluetooth back on if it is still off
            bluetoothAdapter?.enable()
            startScan(bluetoothAdapter)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The handlers are passed by position. The first starts Bluetooth and the scan and shows
        // the button as loading, the third asks for location permission, the fourth checks the
        // location settings, and the last cancels both pending scan timers.
        setupStateChangeSubscription(
            {
                enableBluetoothAndStartScan()
                setCheckInButtonToInProgress()
            },
            {
                // The presenter sets the button by the check-in limits.
            },
            {
                requestLocationPermission()
            },
            {
                checkLocationServiceEnabled()
            },
            {
                // The presenter sets the button by the check-in limits.
            },
            {
                scanHandler.removeCallbacks(scanRunnable)
                scanHandler.removeCallbacks(scanTakingTooLongRunnable)
            }
        )

        // uiEvents is a PublishSubject, so it delivers this event only to observers already
        // subscribed; it is not replayed to later ones.
        uiEvents.onNext(CheckInModalEvent.OnViewCreated)
    }

    override fun enableCheckInButton() {
        modal_check_in_button.configButton(QuanolioButton.BUTTON_STATE.ACTIVE)
    }

    override fun disableCheckInButton() {
        modal_check_in_button.configButton(QuanolioButton.BUTTON_STATE.INACTIVE)
    }

    /**
     * Performing the click runs the listener set in injectViews, which emits CheckInClick; it does
     * nothing when the button view is null.
     */
    override fun clickCheckIn() {
        modal_check_in_button?.performClick()
    }

    override fun injectViews(view: android.view.View) {
        info_button.setOnClickListener {
            uiEvents.onNext(CheckInModalEvent.PointsInfoClick)
        }
        // The point word comes from Plural.points and is formatted into the string resource, as in
        // the permission rationale.
        info_button_text.setText(
            context.getString(R.string.info_about_points).format(Plural.points(PluralType.NonCounted()))
        )
        modal_check_in_button.setOnClickListener {
            uiEvents.onNext(CheckInModalEvent.CheckInClick)
        }
    }

    /**
     * Scanning Related
     */
    override fun isInRegion(beacon: IBeaconDevice?) = beacon?.run {
        (presenter as CheckInModalBottomPresenter).isInRegion(beacon)
    } ?: false

    /**
     * Only the first beacon of a non-empty list is reported; a null or empty list is ignored.
     */
    override fun onBeaconsUpdated(beacons: MutableList<IBeaconDevice>?) {
        if (!beacons.isNullOrEmpty()) {
            beaconFound(beacons.first())
        }
    }

    /**
     * Timers are cancelled first so that no runnable emits after the view is gone; the unbind runs
     * only if the bind succeeded.
     */
    override fun onDestroyView() {
        bluetoothRestartHandler.removeCallbacksAndMessages(null)
        scanHandler.removeCallbacksAndMessages(null)
        beaconBinder?.clearListener(this)
        beaconBinder = null
        if (isMonitorServiceBound) {
            context.unbindService(monitorServiceConnection)
            isMonitorServiceBound = false
        }
        super.onDestroyView()
    }

    /**
     * Permission related
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reports success only for the location settings dialog; a cancelled dialog emits nothing.
        if (requestCode == CHECK_IN_LOCATION_SERVICES_REQUEST && resultCode == Activity.RESULT_OK) {
            uiEvents.onNext(CheckInModalEvent.LocationServiceEnabled)
        }
        // Emitted whatever the result code, since the user may or may not have changed the
        // permission in app settings.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            uiEvents.onNext(CheckInModalEvent.ReturnedFromAppSettings)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A denial that may still be asked again shows nothing. The settings dialog's return is
     * reported by onActivityResult as ReturnedFromAppSettings.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // If the user returns with "deny and don't ask again"
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(context.getString(R.string.permission_dialog_explanation).format(Plural.points(PluralType.NonCounted())))
                .setThemeResId(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Sends CheckInClick again, so the check-in resumes after the permission is granted.
        uiEvents.onNext(CheckInModalEvent.CheckInClick)
    }

    companion object {
        private const val SCANNING_SESSION_DURATION_MILLIS = 15000
        // A scan still running after this long is reported as timed out
        private const val MAX_EXPECTED_SCANNING_DURATION_MILLIS = 8000
        /**
         * The two request codes tell apart the permission request and the location settings dialog
         * results.
         */
        const val LOCATION_PERMISSION_REQUEST = 99
        const val CHECK_IN_LOCATION_SERVICES_REQUEST = 999
        /**
         * The arguments key read by shouldAutostartCheckin.
         */
        const val SHOULD_AUTO_START_CHECKIN = "should_start_checkin"
    }
}
