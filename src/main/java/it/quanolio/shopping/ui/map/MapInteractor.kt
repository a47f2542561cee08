/*
 * Supplies the map screen with location lookups, device checks and analytics logging by delegating
 * to static QuadaRix calls, injected Koin services and the platform Bluetooth adapter. Lookups
 * return RxJava Singles that either emit a value right away or fail. The mall position comes from
 * the first Organization stored in Realm, with the API as a fallback. The stored location id can
 * be read only once, because reading it clears its key.
 */
package it.quanolio.shopping.ui.map

import android.bluetooth.BluetoothAdapter
import com.mvp.core.base.interactor.BaseInteractor
import com.google.android.gms.maps.model.LatLng
import com.quadarix.mapssdk.BuildingCollection
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.QuadaRix
import com.quadarix.mapssdk.Point
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.realm.Realm
import it.quanolio.androidsdk.models.Organization
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.home.check_in.IPermissionManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.Events

class MapInteractor : BaseInteractor(), MapContract.Interactor, KoinComponent {
    private val realm: Realm by inject()
    private val eventLogger: IEventsLogger by inject()
    /**
     * Re-read from QuadaRix on every access, so it reflects whatever building data is currently
     * loaded and may be null.
     */
    private val buildings: BuildingCollection? get() = QuadaRix.getBuildings()
    private val permissionManager: IPermissionManager by inject()
    private val api: IQuanolioApi by inject()
    private val storageManager: IStorageManager by inject()


    override fun getLocationById(locationId: String): Single<MPLocation> {
        // Find the location
        val location = QuadaRix.getLocationById(locationId)
        // If QuadaRix has no location for this id, firstOrError on an empty Observable makes the
        // Single fail with NoSuchElementException instead of emitting null.
        return when {
            location != null
                -> Single.just(location)
            else
            -> Observable.empty<MPLocation>().firstOrError()
        }
    }

    override fun startPositioning() {
        QuadaRix.startPositioning()
    }

    override fun stopPositioning() {
        QuadaRix.stopPositioning()
    }

    override fun logRouteDetailsStopped() {
        Events.stopViewedRouteDetails()
    }

    override fun logRouteDetailsStarted() {
        Events.startViewedRouteDetails()
    }

    override fun logClickedMyLocation() {
        eventLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_MY_LOCATION)

    }

    /**
     * Each read consumes the value: it is fetched with an empty default and its key is then
     * cleared, so any later read returns that default until something stores the key again.
     */
    override val locationIdExtraFromStorage: String? get() {
        val key = "map_location_id"
        val id = storageManager.getString(key, "")
        storageManager.clearKey(key)
        return id
    }

    override fun logClickedFloor(floorName: String) {
        eventLogger.logClickedFloorEvent(floorName)

    }

    override fun isPointInMall(point: Point?): Boolean {
        // True only when the point is non-null, building data is loaded and one of the buildings
        // contains the point's coordinates.
        return point != null && buildings?.getBuilding(point.latLng) != null
    }


    override val isLocationServiceEnabled: Boolean get() {
        return permissionManager.isLocationServiceEnabled()
    }

    override fun hasAccessToFineLocation(): Boolean {
        return permissionManager.hasLocationPermission()
    }

    override fun enableBluetooth() {
        // On devices without Bluetooth, getDefaultAdapter returns null and this call does nothing.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.enable()

    }

    override val isBluetoothEnabled: Boolean get() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device with no adapter reports false rather than throwing.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    override fun logClickedLocationOnMap(locationId: String, locationName: String) {
        eventLogger.logClickedLocationOnMap(locationId, locationName)
    }

    override fun logScreenVisibility(visible: Boolean) {
        when(visible) {
            true -> Events.startView(AnalyticsEvent.ScreenEnum.MAP)
            else -> Events.stopView(AnalyticsEvent.ScreenEnum.MAP)
        }
    }

    override fun getMallLocation(): Single<LatLng> {
        // The locally stored organization is used first, so the network is queried only when Realm
        // has none.
        val realmOrg = realm.where(Organization::class.java).findFirst()

        if (realmOrg != null) {
            return Single.just(LatLng(realmOrg.latitude, realmOrg.longitude))
        }
        return api.organizationsGetSingle("").map {
            // first() throws on an empty response, and map turns that into an error of the
            // returned Single.
            val organization = it.first()
            LatLng(
                organization.latitude,
                organization.longitude
            )
        }
    }
}
