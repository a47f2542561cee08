/*
 * Binds to BeaconMonitorService to scan for beacons and republishes devices on a subject that
 * callers observe. startScan binds only when location tracking is permitted and no binding exists.
 * Once connected, the binder gets a proximity configuration and this object as its beacon
 * listener, and stopScan unbinds. isInRegion checks a device against the current organization
 * through the check-in strategy.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.kontakt.sdk.android.common.profile.IBeaconDevice
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.monitoring.BeaconMonitorService
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.home.check_in.IPermissionManager
import it.quanolio.shopping.util.ProximityConfiguration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BeaconSearchManager(val context: Context) : IBeaconSearchManager, KoinComponent {

    private val organizationRepository by inject<IOrganizationRepository>()
    private val permissionManager by inject<IPermissionManager>()

    /**
     * A PublishSubject does not replay, so a subscriber that arrives late misses devices emitted
     * before it subscribed.
     */
    private val beaconFoundEvents = PublishSubject.create<IBeaconDevice>()

    /**
     * Set from bindService's return value, so it stays false when the bind fails and a later
     * startScan can try again.
     */
    private var isServiceBound = false
    private var beaconBinder: BeaconMonitorService.BeaconBinder? = null

    private val monitorServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            beaconBinder = service as BeaconMonitorService.BeaconBinder
            beaconBinder?.registerConfigurationListener(ProximityConfiguration())
            beaconBinder?.registerBeaconListener(this@BeaconSearchManager)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The connection was lost unexpectedly; the listener is cleared, but isServiceBound
            // stays true, so stopScan still unbinds.
            beaconBinder?.clearListener(this@BeaconSearchManager)
        }
    }

    override fun isInRegion(beaconDevice: IBeaconDevice): Boolean {
        // A missing organization or id gives false rather than an error.
        return organizationRepository.getOrganization()?.id?.let { id ->
            AppStrategiesFactory.getInstance()
                    .checkinStrategy
                    .isInMallRegion(id, beaconDevice)
        } ?: false
    }

    override fun observeBeaconDevices(): Observable<IBeaconDevice> = beaconFoundEvents

    override fun startScan() {
        if (permissionManager.canStartLocationTracking() && !isServiceBound) startScanningService()
    }

    override fun stopScan() {
        if (isServiceBound) {
            context.unbindService(monitorServiceConnection)
            isServiceBound = false
        }

    }

    override fun onBeaconsUpdated(beacons: MutableList<IBeaconDevice>?) {
        // Only the last device of a non-empty list is emitted; null or empty updates emit nothing.
        beacons?.let { if (it.isNotEmpty()) beaconFoundEvents.onNext(it.last()) }
    }

    private fun startScanningService() {
        val serviceIntent = Intent(context, BeaconMonitorService::class.java)
        isServiceBound = context.bindService(serviceIntent, monitorServiceConnection, Context.BIND_AUTO_CREATE)
    }
}
