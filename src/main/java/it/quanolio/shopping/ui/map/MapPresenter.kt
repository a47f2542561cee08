/*
 * Drives the indoor map screen: it turns view events and events from the shared map bus into
 * camera moves, floor and route-leg changes, panel switches, positioning start and stop, and
 * analytics calls. Every handler is an Rx chain that filters one event type out of a stream, and
 * each chain is handed to addSubscription. The handlers share a small amount of state: the last
 * user position and floor, the current destination, the current panel state, and two tracking
 * flags. Position updates, button clicks and panel changes all read and write that state.
 * Positioning only starts after fine-location permission and the location service are both
 * confirmed.
 */
package it.quanolio.shopping.ui.map

import androidx.annotation.VisibleForTesting
import com.mvp.core.contract.presenter.MvpPresenter
import com.mvp.core.base.presenter.BaseMvpPresenter
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.Point
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.MapEvents.*
import it.quanolio.shopping.ui.map.eventbus.ISharedMapEventsBus
import it.quanolio.shopping.ui.map.eventbus.SharedMapEvents
import it.quanolio.shopping.ui.map.panels.MapPanelState
import it.quanolio.shopping.ui.map.panels.MapPanelState.DETAILS
import it.quanolio.shopping.ui.map.panels.MapPanelState.DIRECTIONS
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint.UserPosition
import it.quanolio.shopping.ui.map.panels.search.MapLocation
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.subscribeSafe
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Besides driving the view, this class forwards some view events onto the shared bus, and other
 * panels pick them up there.
 */
class MapPresenter : BaseMvpPresenter<MapContract.View, MapContract.Interactor, MapContract.Routing>(),
    MvpPresenter<MapContract.View>, KoinComponent {

    /**
     * The shared bus is used in both directions: the view's MPLocationDataAvailable,
     * MapLocationSelected and PanelStateChanged events are sent into it, and attachView subscribes
     * to events coming out of it.
     */
    private val sharedMapEventsBus: ISharedMapEventsBus by inject()
    private val resourcesProvider: IResourceProvider by inject()

    //camera control
    var cameraFollowTemporarilyDisabled = false
    /**
     * Each value emitted here is a pause length in milliseconds. The chain built in attachView
     * sets cameraFollowTemporarilyDisabled on each emission and clears it once no newer value has
     * arrived within that length.
     */
    private val disableTrackingTemporarily = PublishSubject.create<Int>()
    /**
     * Written on every UserPositionUpdated event. It is read when directions are started from the
     * user's position and when the camera jumps back to the user.
     */
    private var lastKnownUserPosition: Point? = null
    /**
     * Floor reported alongside lastKnownUserPosition. changeFloorOnRouteChange compares it with
     * the route's floor to choose between a short pause and fully turning tracking off.
     */
    private var lastKnownUserFloor: Int? = null
    /**
     * The location most recently chosen through MapLocationSelected. A destination marker is shown
     * for it when the route reaches its last leg.
     */
    private var currentDestination: MPLocation? = null
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var userTrackingEnabled = false
    /**
     * Stays null until the view's first PanelStateChanged event. While it is null, marker clicks
     * are ignored.
     */
    private var currentMapPanelState: MapPanelState? = null

    override fun createInteractor(): MapContract.Interactor = MapContract.Module.interactor()

    override fun createRouting(): MapContract.Routing = MapContract.Module.routing()


    override fun attachView(view: MapContract.View?) {
        // The base class must attach the view first, because every handler below reads view and
        // interactor.
        super.attachView(view)
        view?.run {
            locationSourceAvailable(uiEvents)
            positionProviderStateChange(uiEvents)
            setupMapIndoors(uiEvents)
            viewResumed(uiEvents)
            mapControlInitialized(uiEvents)
            viewPaused(uiEvents)
            setupViewsOnViewCreated(uiEvents)
            userPositionUpdated(uiEvents)
            handleMapLocationSelected(uiEvents)
            showUserLocationClick(uiEvents)
            showMapNavigation(uiEvents)
            userClickedFloorSelector(uiEvents)
            returnedFromSettings(uiEvents)
            locationServiceEnabled(uiEvents)
            reloadMapOnPermissionGranted(uiEvents)
            userMovedCamera(uiEvents)
            showLocationFromShopDetails(uiEvents)
            panelStateChanged(uiEvents)
            selectMapLocation(uiEvents)
            // Debounce with a per-item delay lets only the newest pause finish. For example,
            // onNext(300) followed 100 ms later by onNext(1000) drops the first timer, so the flag
            // is cleared 1000 ms after the second emission, not 300 ms after the first.
            disableTrackingTemporarily
                .doOnNext { cameraFollowTemporarilyDisabled = true }
                .debounce { Observable.just(it).delay(it.toLong(), MILLISECONDS) }
                .subscribeSafe {
                    cameraFollowTemporarilyDisabled = false
                }
                .let { addSubscription(it) }

            // Every handler below subscribes separately to this same bus observable.
            val sharedEvents = sharedMapEventsBus.toObservable()
            openLocationsListPanel(sharedEvents, uiEvents)
            openAdjustDirectionsPanel(sharedEvents)
            handleDirectionsClick(sharedEvents)
            adjustDirectionsStart(sharedEvents)
            changeFloorOnRouteChange(sharedEvents)
            handlePOISelectedFromSearch(sharedEvents)
            handleDirectionsCloseClick(sharedEvents)
            closeDirectionsDetails(sharedEvents)
            handleDetailsCloseClick(sharedEvents)
            handlePanelStateChanged(sharedEvents)
        }
    }

    private fun locationSourceAvailable(uiEvents: Observable<MapEvents>) {
        // The bus notification goes out before the loading indicator is hidden on the main thread,
        // so other panels learn that data is available even if the view has detached.
        uiEvents.ofType(MPLocationDataAvailable::class.java)
            .doOnNext { sharedMapEventsBus.send(SharedMapEvents.MPLocationDataAvailable) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { view?.hideMapLoading() }
            .let { addSubscription(it) }
    }

    private fun positionProviderStateChange(uiEvents: Observable<MapEvents>) {
        // When positioning is enabled, it only starts if permission and the location service are
        // both available. When it is disabled, the track button and the user icon are hidden and
        // positioning is stopped.
        uiEvents.ofType(PositionProviderStateChanged::class.java)
            .subscribeSafe { event ->
                if (event.isEnabled) {
                    view?.run {
                        showUserPositionIconOnMap(true)
                        if (canStartPositioning()) {
                            startPositioning()
                        }
                    }
                } else {
                    view?.run {
                        showTrackUserButton(false)
                        showUserPositionIconOnMap(false)
                        interactor.stopPositioning()
                    }
                }
            }
            .let { addSubscription(it) }
    }

    private fun setupMapIndoors(uiEvents: Observable<MapEvents>) {
        // The mall location is fetched on the io scheduler once per OnMapReady event. The camera
        // then starts at the wider loading zoom, and MapControlInitialized later zooms in to the
        // default level.
        uiEvents.ofType(OnMapReady::class.java)
            .flatMapSingle { interactor.getMallLocation().subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                view?.run {
                    hideCompass()
                    setupQuadaRix(it)
                    animateCamera(it, bearing = null, zoom = MAP_ZOOM_LOADING, duration = MAP_ANIM_LONGER_DUR)
                }
            }
            .let { addSubscription(it) }
    }

    private fun viewResumed(uiEvents: Observable<MapEvents>) {
        // Restarts positioning after viewPaused stopped it. If the route panel was open when the
        // screen paused, route-detail logging resumes too.
        uiEvents.ofType(OnResume::class.java)
            .subscribeSafe {
                interactor.logScreenVisibility(true)
                if(canStartPositioning()) {
                    startPositioning()
                }
                if(currentMapPanelState == DIRECTIONS) {
                    interactor.logRouteDetailsStarted()
                }
            }
            .let { addSubscription(it) }
    }

    private fun mapControlInitialized(uiEvents: Observable<MapEvents>) {
        // The checks run in a fixed order. If permission and the location service are both
        // available, positioning starts. Otherwise a missing permission is requested first, and
        // the location service is only requested once permission is held.
        uiEvents.ofType(MapControlInitialized::class.java)
            .map { it.mallLocation }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { mall ->
                view?.animateCamera(
                    location = mall,
                    bearing = null,
                    zoom = MAP_ZOOM_DEFAULT,
                    duration = MAP_ANIM_LONGER_DUR,
                    tilt = getTilt())
                if(canStartPositioning()) {
                    view?.setupPositionProvider()
                    startPositioning()
                } else if(!interactor.hasAccessToFineLocation()) {
                    view?.requestAccessToFineLocation()
                } else if(!interactor.isLocationServiceEnabled) {
                    view?.requestEnablingLocationService()
                }
            }
            .let { addSubscription(it) }
    }

    private fun viewPaused(uiEvents: Observable<MapEvents>) {
        // Mirrors viewResumed: visibility logging, positioning and route-detail logging are all
        // stopped while the screen is hidden.
        uiEvents.ofType(OnPause::class.java)
            .subscribeSafe {
                interactor.logScreenVisibility(false)
                interactor.stopPositioning()
                if(currentMapPanelState == DIRECTIONS) {
                    interactor.logRouteDetailsStopped()
                }
            }
            .let { addSubscription(it) }
    }

    private fun setupViewsOnViewCreated(uiEvents: Observable<MapEvents>) {
        // The floor selector starts out disabled. OnFloorListReady or a return to the DEFAULT
        // panel enables it.
        uiEvents.ofType(OnViewCreated::class.java)
            .subscribeSafe {
                view?.run {
                    disableFloorSelector()
                    setupMapView()
                    setDefaultPanelState()
                }
            }
            .let { addSubscription(it) }
    }

    private fun userPositionUpdated(uiEvents: Observable<MapEvents>) {
        // The last position and floor are stored before the main-thread hop, so later click and
        // route handlers always see the latest fix, even for positions outside the mall.
        uiEvents.ofType(UserPositionUpdated::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                lastKnownUserPosition = it.newPosition.point
                lastKnownUserFloor = it.newPosition.floor
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                val pos = it.newPosition
                val point = pos.point
                val latLng = point?.latLng
                val newFloor = pos.floor
                // Outside the mall the track button is hidden. Inside the mall it is shown whether
                // or not tracking is on, and only the icon reflects the tracking state.
                if (interactor.isPointInMall(point)) {
                    if (userTrackingEnabled) {
                        if (!cameraFollowTemporarilyDisabled) {
                            // The camera only follows while no temporary pause is active, and only
                            // when the fix has a bearing. It keeps the current zoom by passing
                            // null.
                            if (latLng != null && pos.hasBearing()) {
                                view?.animateCamera(
                                    latLng,
                                    bearing = pos.bearing,
                                    zoom = null,
                                    duration = POS_UPDATE_ANIM_DUR,
                                    tilt = getTilt())
                            }
                        }
                        if (pos.hasFloor()) {
                            // While a route is open, the route leg changes instead of the floor.
                            // For example, if the leg floor is 1 and the new fix reports floor 2,
                            // selectRouteLeg is asked for the leg at the user's point on floor 2.
                            // Nothing happens while the view reports no current leg floor.
                            if(it.currentPanelState == DIRECTIONS) {
                                val currentRouteFloor = view?.currentRouteLegFloorIndex
                                if(currentRouteFloor != null && newFloor != currentRouteFloor && point != null) {
                                    view?.selectRouteLeg(latLng = point, floor = newFloor)
                                }
                            } else {
                                view?.selectFloor(pos.floor)
                            }
                        }
                    }
                    showTrackUserButton()
                } else {
                    view?.showTrackUserButton(false)
                }
            }
            .let { addSubscription(it) }
    }

    private fun handleMapLocationSelected(uiEvents: Observable<MapEvents>) {
        // Two things happen before the view reacts: the choice goes onto the bus as a POI, and it
        // is remembered as the destination. Only then does the details panel open and the camera
        // animate to the location.
        uiEvents.ofType(MapLocationSelected::class.java)
            .map { it.location }
            .doOnNext { sharedMapEventsBus.send(SharedMapEvents.MapLocationSelected(MapLocation.POI(it))) }
            .doOnNext { currentDestination = it }
            .subscribeSafe {
                view?.run {
                    setDetailsPanelState()
                    animateCamera(
                        it.latLng,
                        bearing = null,
                        zoom = null,
                        duration = MAP_ANIM_LONGER_DUR,
                        tilt = getTilt())
                }
            }
            .let { addSubscription(it) }
    }

    private fun showUserLocationClick(uiEvents: Observable<MapEvents>) {
        // The click acts as a toggle. If tracking is on, it is turned off and the camera stays
        // where it is. If tracking is off, it is turned on and the camera is brought back to the
        // user.
        uiEvents.ofType(TrackUserLocationClicked::class.java)
            .doOnNext { interactor.logClickedMyLocation() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                if (userTrackingEnabled) {
                    disableCameraTracking()
                } else {
                    enableCameraTracking()
                    // While the directions panel is open, a user on a different floor from the
                    // shown leg, or a missing leg floor, switches the route leg instead of moving
                    // the camera. Nothing happens until both a position and a floor have been
                    // recorded.
                    if(it.currentPanelState == DIRECTIONS) {
                        lastKnownUserPosition?.let { position ->
                            lastKnownUserFloor?.let { floor ->
                                val selectedFloor = view?.currentRouteLegFloorIndex
                                if(selectedFloor == null || floor != selectedFloor) {
                                    view?.selectRouteLeg(latLng = position, floor = floor)
                                } else {
                                    animateCameraToUserPosition()
                                }
                            }
                        }
                    } else {
                        animateCameraToUserPosition()
                    }
                }
            }
            .let { addSubscription(it) }
    }

    /**
     * Does nothing when the last position is unknown or outside the mall. Otherwise it selects the
     * user's floor and animates the camera to the user.
     */
    private fun animateCameraToUserPosition() {
        val pos = lastKnownUserPosition
        if (interactor.isPointInMall(pos)) {
            lastKnownUserFloor?.let {
                view?.selectFloor(it)
            }
            lastKnownUserPosition?.let {
                view?.animateCamera(
                    location = it.latLng,
                    bearing = null,
                    zoom = null,
                    duration = MAP_ANIM_LONGER_DUR,
                    tilt = getTilt())
                // Pauses camera following for the same 300 ms as the animation, so an incoming
                // position update does not interrupt the move.
                disableTrackingTemporarily.onNext(MAP_ANIM_LONGER_DUR)
            }
        }
    }

    private fun handlePOISelectedFromSearch(sharedMapEvents: Observable<SharedMapEvents>) {
        // Search results that are not POIs are dropped here, which makes the cast below hold. The
        // selection goes back through the view, which is expected to raise MapLocationSelected.
        sharedMapEvents.ofType(SharedMapEvents.POIListPOISelected::class.java)
            .map { it.poi }
            .filter { it is MapLocation.POI }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { poi ->
                view?.selectMapLocation((poi as MapLocation.POI).location)
            }
            .let { addSubscription(it) }
    }

    private fun changeFloorOnRouteChange(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.DirectionsRouteLegChanged::class.java)
            .subscribeSafe {
                view?.selectFloor(it.newRouteFloorIndex)
                // The destination marker is only shown on the route's last leg, and only once a
                // destination has been selected.
                if(it.currentLeg == it.lastLeg) {
                    currentDestination?.let { destination ->
                        view?.showDestinationMarker(destination.latLng)
                    }
                } else {
                    view?.hideDestinationMarker()
                }
                // If the leg is on a different floor from the user, following would pull the
                // camera off the leg, so tracking is turned off. If it is on the user's floor,
                // following only pauses for 1000 ms while the leg animates.
                if(it.newRouteFloorIndex != lastKnownUserFloor){
                    disableCameraTracking()
                } else {
                    disableTrackingTemporarily.onNext(ROUTE_LEG_CHANGE_ANIMATION_DURATION)
                }
            }
            .let { addSubscription(it) }
    }

    private fun userClickedFloorSelector(uiEvents: Observable<MapEvents>) {
        // Any manual floor choice turns tracking off. While a route is open, the view also picks
        // the leg matching the chosen floor's zIndex.
        uiEvents.ofType(FloorSelectorClicked::class.java)
            .doOnNext { disableCameraTracking() }
            .doOnNext { interactor.logClickedFloor(it.floor.displayName) }
            .subscribeSafe {
                if(currentMapPanelState == DIRECTIONS) {
                    view?.selectRouteLegBasedOnDestination(floor = it.floor.zIndex)
                }
            }
            .let { addSubscription(it) }
    }

    private fun handlePanelStateChanged(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.PanelStateChanged::class.java)
            .subscribeSafe {
                // The order of the branches matters. A change into DIRECTIONS logs a start, even
                // from DIRECTIONS itself. A stop is only logged when leaving DIRECTIONS for
                // another state.
                when {
                    it.newState == DIRECTIONS -> interactor.logRouteDetailsStarted()
                    it.oldState == DIRECTIONS -> interactor.logRouteDetailsStopped()
                }

            }
            .let { addSubscription(it) }
    }

    private fun panelStateChanged(uiEvents: Observable<MapEvents>) {
        // The local panel state is updated before the change is published on the bus, and both
        // happen before the view reacts. Handlers that read currentMapPanelState therefore see the
        // new state.
        uiEvents.ofType(PanelStateChanged::class.java)
            .doOnNext { currentMapPanelState = it.newState }
            .doOnNext { sharedMapEventsBus.send(SharedMapEvents.PanelStateChanged(it.newState, it.oldState)) }
            .subscribe {
                when (it.newState) {
                    // Returning to DEFAULT clears whatever the previous panel left behind. From
                    // DETAILS that is the selection; from DIRECTIONS or ADJUST_DIRECTIONS it is
                    // the route. In both cases the camera then goes back to the user.
                    MapPanelState.DEFAULT -> {
                        view?.enableFloorSelector()
                        if (interactor.isPointInMall(lastKnownUserPosition)) {
                            showTrackUserButton()
                        }
                        if(it.oldState == MapPanelState.DETAILS) {
                            view?.run {
                                clearLocationSelection()
                                animateCameraToUserPosition()
                            }
                        } else {
                            if(it.oldState == MapPanelState.DIRECTIONS || it.oldState == MapPanelState.ADJUST_DIRECTIONS) {
                                view?.run {
                                    clearCurrentRoute()
                                    animateCameraToUserPosition()
                                }
                            }
                        }
                    }
                    // Opening details turns tracking off, so position updates do not pan away from
                    // the selected place. A route is cleared when details opens straight from
                    // directions.
                    MapPanelState.DETAILS -> {
                        disableCameraTracking()
                        if(it.oldState == MapPanelState.DIRECTIONS) {
                            view?.clearCurrentRoute()
                        }
                    }
                    else -> {}
                }
            }
            .let { addSubscription(it) }
    }

    private fun showLocationFromShopDetails(uiEvents: Observable<MapEvents>) {
        // This reacts to the same MapControlInitialized event as mapControlInitialized. A missing
        // or blank stored id is filtered out, so nothing is selected in that case.
        uiEvents.ofType(MapControlInitialized::class.java)
            .map { interactor.locationIdExtraFromStorage ?: "" }
            .filter { it.isNotBlank() }
            .flatMapSingle { id -> interactor.getLocationById(id) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { location -> view?.selectMapLocation(location) }
            .let { addSubscription(it) }
    }

    private fun openLocationsListPanel(sharedMapEvents: Observable<SharedMapEvents>, uiEvents: Observable<MapEvents>) {
        // The origin click, the destination click and a tap on the default panel all open the
        // search panel.
        val startClicked = sharedMapEvents.ofType(SharedMapEvents.AdjustDirectionsOriginClicked::class.java)
        val destClicked = sharedMapEvents.ofType(SharedMapEvents.AdjustDirectionsDestinationClicked::class.java)
        val panelClicked = uiEvents.ofType(DefaultPanelClicked::class.java)
        Observable.merge(startClicked, destClicked, panelClicked)
            .subscribeSafe {
                view?.setSearchPanelState()
            }
            .let { addSubscription(it) }
    }

    private fun openAdjustDirectionsPanel(sharedMapEvents: Observable<SharedMapEvents>) {
        // Picking an origin or destination from the list, or choosing to adjust directions, all
        // lead back to the adjust-directions panel.
        val startSelected = sharedMapEvents.ofType(SharedMapEvents.LocationsListOriginSelected::class.java)
        val destSelected = sharedMapEvents.ofType(SharedMapEvents.LocationsListDestinationSelected::class.java)
        val adjustClicked = sharedMapEvents.ofType(SharedMapEvents.DirectionsAdjustClicked::class.java)
        Observable.merge(startSelected, destSelected, adjustClicked)
            .subscribeSafe { view?.setAdjustDirectionsPanelState() }
            .let { addSubscription(it) }
    }

    private fun handleDirectionsClick(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.DetailsDirectionsClicked::class.java)
            .subscribeOn(Schedulers.io())
            .map { it.location }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { destination ->
                val userPos = lastKnownUserPosition
                // A route can only start from the user when the last position is known and inside
                // the mall. In that case tracking is turned on and the route goes straight from
                // the user to the destination. Otherwise the adjust panel opens so an origin can
                // be chosen by hand.
                if(userPos != null && interactor.isPointInMall(userPos)) {
                    enableCameraTracking()
                    view?.prepareDirectionsPanel(
                        startEntry = UserPosition(
                            point = userPos,
                            name = resourcesProvider.getString(R.string.your_location)),
                        destinationEntry = DirectionsPoint.POI(destination))
                    view?.setDirectionsPanelState()
                } else {
                    view?.setAdjustDirectionsPanelState()
                }
            }
            .let { addSubscription(it) }
    }

    /**
     * The icon is updated before the flag changes. Both tracking helpers do this, so the view
     * never lags behind the state.
     */
    private fun enableCameraTracking() {
        view?.showTrackingEnabledIcon()
        userTrackingEnabled = true
    }

    private fun disableCameraTracking() {
        view?.showTrackingDisabledIcon()
        userTrackingEnabled = false
    }

    private fun adjustDirectionsStart(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.AdjustedDirectionsStartClicked::class.java)
            .subscribeSafe { directions ->
                var start: DirectionsPoint? = null
                var end: DirectionsPoint? = null
                // When both ends are POIs, no positioning is needed. Otherwise the user's position
                // is needed for any end that is UserLocation, and that requires permission, an
                // active location service and a fix inside the mall.
                if(directions.origin is MapLocation.POI && directions.destination is MapLocation.POI) {
                    start = DirectionsPoint.POI(location = directions.origin.location)
                    end = DirectionsPoint.POI(location = directions.destination.location)
                } else if(canStartPositioning()) {
                    val userPos = lastKnownUserPosition
                    if(userPos != null && interactor.isPointInMall(userPos)) {
                        val userPoint = UserPosition(
                            point = userPos,
                            name = resourcesProvider.getString(R.string.your_location))
                        // Maps each end separately. For example, origin UserLocation with
                        // destination POI gives a route from the user's position to the POI. A
                        // null end stays null, and then no route is opened.
                        start = when(directions.origin) {
                            MapLocation.UserLocation -> userPoint
                            is MapLocation.POI -> DirectionsPoint.POI(directions.origin.location)
                            null -> null
                        }
                        end = when(directions.destination) {
                            MapLocation.UserLocation -> userPoint
                            is MapLocation.POI -> DirectionsPoint.POI(directions.destination.location)
                            null -> null
                        }
                    } else {
                        view?.showLocationInMallNotFound()
                        return@subscribeSafe
                    }
                } else {
                    // This branch is only reached when permission or the location service is
                    // missing, so one of the two requests always fires and the handler returns
                    // before a route is built.
                    if(!interactor.hasAccessToFineLocation()) {
                        view?.requestAccessToFineLocation()
                        return@subscribeSafe
                    } else if (!interactor.isLocationServiceEnabled) {
                        view?.requestEnablingLocationService()
                        return@subscribeSafe
                    }
                }
                if (start != null && end != null) {
                    // The camera only follows the user when the route starts at the user's
                    // position. If the user is the destination, tracking is turned off.
                    if(directions.origin is MapLocation.UserLocation) {
                        enableCameraTracking()
                    } else {
                        disableCameraTracking()
                    }
                    view?.prepareDirectionsPanel(
                        startEntry = start,
                        destinationEntry = end)
                    view?.setDirectionsPanelState()
                }
            }
            .let { addSubscription(it) }
    }

    private fun handleDirectionsCloseClick(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.DirectionsCloseClicked::class.java)
            .subscribeSafe {
                // Going back to default through the panel state also clears the route, in
                // panelStateChanged. The marker is hidden here because that path does not hide it.
                view?.setDefaultPanelState()
                view?.hideDestinationMarker()
            }
            .let { addSubscription(it) }
    }

    private fun closeDirectionsDetails(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.AdjustDirectionsCancelClicked::class.java)
            .subscribeSafe {
                // Cancelling the adjust panel returns to the panel it was opened from. Any other
                // origin returns to the default panel.
                when(it.openedFrom) {
                    DIRECTIONS -> view?.setDirectionsPanelState()
                    DETAILS -> view?.setDetailsPanelState()
                    else -> view?.setDefaultPanelState()
                }
            }
            .let { addSubscription(it) }
    }

    private fun handleDetailsCloseClick(sharedMapEvents: Observable<SharedMapEvents>) {
        sharedMapEvents.ofType(SharedMapEvents.DetailsCloseClicked::class.java)
            .subscribeSafe { view?.setDefaultPanelState() }
            .let { addSubscription(it) }
    }

    private fun selectMapLocation(uiEvents: Observable<MapEvents>) {
        uiEvents.ofType(OnMarkerClicked::class.java)
            .subscribeSafe {
                // Marker taps are ignored while a route is shown, and also before any panel state
                // has been reported.
                if(currentMapPanelState != null && currentMapPanelState != DIRECTIONS) {
                    view?.selectMapLocation(it.location)
                }
            }
            .let { addSubscription(it) }
    }

    private fun showMapNavigation(uiEvents: Observable<MapEvents>) {
        uiEvents.ofType(OnFloorListReady::class.java)
            .subscribeSafe { view?.enableFloorSelector() }
            .let { addSubscription(it) }
    }

    private fun userMovedCamera(uiEvents: Observable<MapEvents>) {
        // A pan or zoom gesture turns tracking off completely, unlike the timed pause used for
        // animations.
        uiEvents.ofType(CameraMovedByUserGesture::class.java)
            .subscribeSafe {
                disableCameraTracking()
            }
            .let { addSubscription(it) }
    }

    private fun returnedFromSettings(uiEvents: Observable<MapEvents>) {
        // After the user comes back from app settings, positioning only restarts if both
        // requirements are now met. Nothing is requested again here.
        uiEvents.ofType(ReturnedFromAppSettings::class.java)
            .subscribeSafe {
                if(canStartPositioning()) {
                    view?.setupPositionProvider()
                    startPositioning()
                }
            }
            .let { addSubscription(it) }
    }

    private fun locationServiceEnabled(uiEvents: Observable<MapEvents>) {
        uiEvents.ofType(LocationServiceEnabled::class.java)
            .subscribeSafe {
                // The location service is on now, so permission is the only thing left to check
                // before starting.
                if(!interactor.hasAccessToFineLocation()) {
                    view?.requestAccessToFineLocation()
                } else {
                    view?.setupPositionProvider()
                    startPositioning()
                }
            }
            .let { addSubscription(it) }
    }

    private fun reloadMapOnPermissionGranted(uiEvents: Observable<MapEvents>) {
        uiEvents.ofType(MapEvents.OnLocationPermissionGranted::class.java)
            .subscribeSafe {
                // The counterpart to locationServiceEnabled: permission has been granted, so only
                // the location service is left to check.
                if (!interactor.isLocationServiceEnabled) {
                    view?.requestEnablingLocationService()
                } else {
                    view?.setupPositionProvider()
                    startPositioning()
                }
            }
            .let { addSubscription(it) }
    }

    /**
     * Both fine-location permission and an enabled location service are required. Bluetooth is not
     * checked here.
     */
    private fun canStartPositioning() =
        interactor.hasAccessToFineLocation() && interactor.isLocationServiceEnabled

    private fun startPositioning() {
        // Asks for Bluetooth to be enabled when it is off, then starts positioning in the same
        // call.
        if (!interactor.isBluetoothEnabled) {
            interactor.enableBluetooth()
        }
        interactor.startPositioning()
    }

    /**
     * Shows the track button and sets its icon from userTrackingEnabled, without changing the
     * flag.
     */
    private fun showTrackUserButton() {
        view?.showTrackUserButton(true)
        if(userTrackingEnabled) {
            view?.showTrackingEnabledIcon()
        } else {
            view?.showTrackingDisabledIcon()
        }
    }

    companion object {
        /**
         * Animation durations are in milliseconds. MAP_ANIM_LONGER_DUR also sets the length of the
         * camera-follow pause after jumping back to the user.
         */
        const val MAP_ANIM_LONGER_DUR = 300
        const val MAP_ZOOM_DEFAULT = 18f
        const val MAP_ZOOM_LOADING = 16f
        const val MAP_ZOOM_LOCATION_SELECTED = 19f
        /**
         * This duration is kept short so that camera moves between frequent position updates do
         * not overlap.
         */
        const val POS_UPDATE_ANIM_DUR = 100
        const val CAMERA_TILT_ENABLED = false
        /**
         * How long camera following pauses after a route leg changes on the user's own floor.
         */
        const val ROUTE_LEG_CHANGE_ANIMATION_DURATION = 1000
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getTilt() = if(CAMERA_TILT_ENABLED) {0f} else {0f}
}
