/*
 * Declares the MVP contract for the map screen: the Interactor supplies the mall location,
 * positioning start and stop, permission and service checks, location lookups and analytics
 * logging; the View publishes user and lifecycle input as a stream of MapEvents and accepts
 * commands for camera, floors, route legs, markers and bottom panel states; Routing binds to an
 * Activity context. Module resolves both collaborators through its BaseModule companion and falls
 * back to a new MapInteractor or MapRouting when none is held there.
 */
package it.quanolio.shopping.ui.map

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import com.google.android.gms.maps.model.LatLng
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.Point
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint

/***************************************************************************************************
 ** MVP
 **************************************************************************************************/

interface MapContract {

  interface Interactor : MvpInteractor {
    override fun attach()

    override fun detach(isConfigChanged: Boolean)

    fun getMallLocation(): Single<LatLng>

    fun startPositioning()

    fun stopPositioning()

    fun hasAccessToFineLocation(): Boolean

    val isBluetoothEnabled: Boolean

    val isLocationServiceEnabled: Boolean

    val locationIdExtraFromStorage: String?

    fun getLocationById(locationId: String): Single<MPLocation>

    /**
     * Accepts a null point, so callers can pass a position that may not be known yet.
     */
    fun isPointInMall(point: Point?): Boolean

    fun enableBluetooth()

    fun logClickedMyLocation()

    fun logClickedLocationOnMap(locationId: String, locationCategory: String)

    fun logClickedFloor(floor: String)

    fun logScreenVisibility(visible: Boolean)

    fun logRouteDetailsStarted()

    fun logRouteDetailsStopped()
  }

  interface Routing : MvpRouting<Activity> {
    override fun attach(mvpRouterContext: MvpRouterContext)

    override fun detach(isConfigChanged: Boolean)

    override fun isContextAttached(): Boolean

    override fun getRelatedContext(): Context?
  }

  interface View : MvpView {
    override fun getContext(): Context

    override fun getArgs(): Bundle

    val uiEvents: Observable<MapEvents>

    /**
     * In MapFragment this reads the leg floor from the directions panel fragment, so it needs that
     * fragment to be added first.
     */
    val currentRouteLegFloorIndex: Int?

    fun setupMapView()

    fun setupQuadaRix(mallLocation: LatLng)

    fun selectRouteLeg(latLng: Point, floor: Int)

    fun selectFloor(floorIndex: Int)

    fun animateTilt(tilt: Float)

    /**
     * In MapFragment a null bearing or zoom keeps the camera's current value, while tilt is always
     * applied; callers that leave tilt out flatten the camera to 0.
     */
    fun animateCamera(location: LatLng, bearing: Float?, zoom: Float?, duration: Int, tilt: Float = 0f)

    fun setupPositionProvider()

    fun selectMapLocation(location: MPLocation)

    fun clearLocationSelection()

    fun clearCurrentRoute()

    fun prepareDirectionsPanel(startEntry: DirectionsPoint, destinationEntry: DirectionsPoint)

    fun showTrackingEnabledIcon()

    fun showTrackingDisabledIcon()

    fun enableFloorSelector()

    fun disableFloorSelector()

    fun hideCompass()

    fun hideMapLoading()

    fun showTrackUserButton(show: Boolean)

    fun showUserPositionIconOnMap(show: Boolean)

    fun showDestinationMarker(position: LatLng)

    fun hideDestinationMarker()

    fun requestAccessToFineLocation()

    fun requestEnablingLocationService()

    fun showLocationInMallNotFound()

    fun setSearchPanelState()

    fun setDirectionsPanelState()

    fun setAdjustDirectionsPanelState()

    fun setDetailsPanelState()

    fun setDefaultPanelState()

    fun selectRouteLegBasedOnDestination(floor: Int)
  }

  class Module {
    companion object : BaseModule<Interactor, Routing>() {
      override fun interactor(): Interactor {
        // Returns the interactor BaseModule already holds; otherwise a new MapInteractor is built
        // on every call, because the result is not stored here.
        return interactor ?: MapInteractor()
      }

      override fun routing(): Routing {
        // Same fallback as interactor(): the held routing if present, otherwise a new MapRouting
        // on each call.
        return routing ?: MapRouting()
      }
    }
  }

}
