package it.quanolio.shopping.ui.home.check_in.actions.modal

import com.kontakt.sdk.android.common.profile.IBeaconDevice
import io.reactivex.Observable
import it.quanolio.androidsdk.monitoring.BeaconRegionListener

/**
 * Extends BeaconRegionListener so an implementation can register itself to receive beacon updates.
 */
interface IBeaconSearchManager : BeaconRegionListener {
    /**
     * Starts the search for the beacon devices
     */
    fun startScan()

    /**
     * Stops the search operation
     */
    fun stopScan()

    /**
     * Gives access to the observable, to listen for events
     */
    fun observeBeaconDevices(): Observable<IBeaconDevice>
}
