/*
 * Implements the map View: hosts a Google map and the indoor map control, turns map, positioning,
 * permission and lifecycle callbacks into MapEvents on uiEvents, and carries out the commands it
 * receives back. Start-up runs in order: onViewCreated prepares the bottom panel and its child
 * fragments and emits OnViewCreated; setupMapView asks for the map asynchronously; onMapReady
 * stores it and emits OnMapReady; setupQuadaRix then wires the control to that map and emits
 * MapControlInitialized once data loads. googleMap, destinationMarker and mapPanelSheet are
 * lateinit, so several commands check isInitialized or depend on running after these steps. Every
 * change to currentPanelState is published as PanelStateChanged.
 */
package it.quanolio.shopping.ui.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ViewAnimator

import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quadarix.mapssdk.LocationDisplayRule
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.MPLocationSourceOnStatusChangedListener
import com.quadarix.mapssdk.MPLocationSourceStatus
import com.quadarix.mapssdk.MapControl
import com.quadarix.mapssdk.QuadaRix
import com.quadarix.mapssdk.OnLoadingDataReadyListener
import com.quadarix.mapssdk.OnLocationSelectedListener
import com.quadarix.mapssdk.OnMapClickListener
import com.quadarix.mapssdk.OnPositionUpdateListener
import com.quadarix.mapssdk.OnStateChangedListener
import com.quadarix.mapssdk.Point
import com.quadarix.mapssdk.PositionProvider
import com.quadarix.mapssdk.PositionResult

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.home.ViperTrackingFragment
import it.quanolio.shopping.ui.map.floor_selector.MapFloorSelector
import it.quanolio.shopping.ui.map.panels.MapPanelState
import it.quanolio.shopping.ui.map.panels.adjustdirections.AdjustDirectionsFragment
import it.quanolio.shopping.ui.map.panels.details.DetailsFragment
import it.quanolio.shopping.ui.map.panels.directions.DirectionsFragment
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint
import it.quanolio.shopping.ui.map.panels.search.MapLocationsFragment
import it.quanolio.shopping.ui.map.positioning.IndoorAtlasPositionProvider
import it.quanolio.shopping.util.dpToPx
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.gone

import kotlin.properties.Delegates

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import org.koin.core.context.loadKoinModules
import it.quanolio.shopping.ui.map.eventbus.mapSharedEventsModule

// Loads the shared map events module only once, on first access
private val loadMapSharedEventModule by lazy {
  loadKoinModules(mapSharedEventsModule)
}

/**
 * Reading the lazy property runs its initializer on the first call only; the resulting Unit is
 * discarded, so later calls and later fragment instances do nothing.
 */
internal fun loadMapSharedEventModule() {
  loadMapSharedEventModule
}


class MapFragment : ViperTrackingFragment<MapContract.View>(), MapContract.View, OnMapReadyCallback, EasyPermissions.PermissionCallbacks, OnPositionUpdateListener {
    private lateinit var googleMap: GoogleMap
    private lateinit var destinationMarker: Marker
    private lateinit var mapPanelSheet: BottomSheetBehavior<ViewAnimator>
    private var positionProvider: IndoorAtlasPositionProvider? = null

    /**
     * Built on first access; the lifecycle callbacks below only forward to it while isReady
     * reports true.
     */
    private val mapControl by lazy { MapControl(context) }
    /**
     * These lazy view lookups use requireView, so the first access has to happen while the
     * fragment's view exists.
     */
    private val mapLoadingOverlay: View by lazy { requireView().findViewById<View>(R.id.map_loading_overlay) }
    private val floorSelector: MapFloorSelector by lazy { requireView().findViewById<MapFloorSelector>(R.id.mp_floor_selector) }
    private val mapWrapper by lazy { requireView().findViewById<ConstraintLayout>(R.id.map_wrapper) }
    /**
     * Delegates.observable fires on every assignment, even when the same state is set again; for
     * example DEFAULT to SEARCH emits PanelStateChanged(SEARCH, DEFAULT).
     */
    private var currentPanelState: MapPanelState by Delegates.observable(MapPanelState.DEFAULT) { _, oldValue, newValue ->
        uiEvents.onNext(MapEvents.PanelStateChanged(newValue, oldValue))
    }
    private val goToUserLocBtn: ImageButton by lazy { requireView().findViewById<ImageButton>(R.id.user_location_button) }


    //region Map Panel
    private val mapPanelSwitcher by lazy {
        requireView().findViewById<ViewAnimator>(R.id.map_panel_switcher)
    }
    private val defaultPanel by lazy { requireView().findViewById<FrameLayout>(R.id.default_peek_bar) }
    //endregion

    override val uiEvents: PublishSubject<MapEvents> = PublishSubject.create()
    /**
     * Disposed in onDestroy together with the control and the position provider.
     */
    private val disposablesBag: CompositeDisposable = CompositeDisposable()

    /**
     * Looked up again on every access; the cast throws if the layout has no SupportMapFragment in
     * map_container.
     */
    private val gMapFragment: SupportMapFragment
        get() {
            val fragment = childFragmentManager.findFragmentById(R.id.map_container)
            return fragment as SupportMapFragment
        }

    private val directionsFragment: DirectionsFragment
        get() {
            // Resolves only once the transaction committed in loadPanelFragments has run; before
            // that the lookup gives null and the cast throws.
            val fragment = childFragmentManager.findFragmentByTag(MapFragment.DIRECTIONS_FRAGMENT_TAG)
            return fragment as DirectionsFragment
        }

    private fun configTopBar() {
        (activity as? CenteredTopBarOwner)?.configTopbar(
                StatusbarConfig.Builder()
                        .setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                        .build(),
                ToolbarConfig.Builder()
                        .hideToolbar()
                        .build()
        )
    }

    /**
     * Converts a specified drawable resource to a BitmapDescriptor to display on the map as a location marker.
     * @return The resulting bitmap descriptor.
     */
    private fun drawableToBitmapDescriptor(@DrawableRes drawableId: Int, @ColorInt color: Int): BitmapDescriptor? {
        // The bitmap takes the drawable's minimum size and the tint is applied before drawing, so
        // the color is baked into the marker image; null is returned if the drawable cannot be
        // loaded.
        ResourcesCompat.getDrawable(resources, drawableId, null)?.let { drawable ->
            val bitmap = Bitmap.createBitmap(drawable.minimumWidth, drawable.minimumHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            DrawableCompat.setTint(drawable, color)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    private fun hideMyLocationBtn() = goToUserLocBtn.run {
        // Acts only from VISIBLE and clears the click listener first, so the button cannot fire
        // while fading; it ends INVISIBLE rather than GONE, which is the state showMyLocationBtn
        // checks for.
        if (visibility == View.VISIBLE) {
            setOnClickListener(null)
            animate()
                    .alpha(0f)
                    .withEndAction { visibility = View.INVISIBLE }
        }
    }

    private fun loadPanelFragments() {
        // Init map fragments
        childFragmentManager.beginTransaction().apply {
            // The tags given here are how directionsFragment finds its fragment later; each call
            // replaces the panels with new instances.
            replace(R.id.map_locations_panel, MapLocationsFragment(), MAP_LOCATIONS_FRAGMENT_TAG)
            replace(R.id.map_directions_panel, DirectionsFragment(), DIRECTIONS_FRAGMENT_TAG)
            replace(R.id.map_directions_adjustment_panel, AdjustDirectionsFragment(), DIRECTIONS_ADJUSTMENT_FRAGMENT_TAG)
            replace(R.id.map_details_panel, DetailsFragment(), DETAILS_FRAGMENT_TAG)
            commit()
        }
    }

    //region Map Panel
    private fun setPanelState(sheetState: Int, switcherChild: Int) {
        // Switcher children are addressed by index (0 default, 1 search, 2 details, 3 directions,
        // 4 adjust directions), so the calls below depend on the child order in the layout.
        mapPanelSheet.state = sheetState
        mapPanelSwitcher.displayedChild = switcherChild
        // The new child's size is only known after its next layout, so the listener waits for it
        // and removes itself, running once per state change.
        mapPanelSwitcher.currentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                val peekHeight = view.bottom
                mapPanelSheet.peekHeight = peekHeight
                // Full-height panels only set the peek height and leave the map's margin alone.
                if (view.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    return
                }
                // Posted so the map's layout params change outside the current layout pass.
                // Example: a panel bottom of 300 px with 7 dp equal to 14 px gives a bottom margin
                // of 286 px, so the map runs 7 dp under the top of the panel.
                mapWrapper.post {
                    mapWrapper.layoutParams = (mapWrapper.layoutParams as CoordinatorLayout.LayoutParams).apply {
                        setMargins(0, 0, 0, peekHeight - dpToPx(context!!, 7).toInt())
                    }
                }
            }
        })
    }

    override fun setDirectionsPanelState() {
        setPanelState(BottomSheetBehavior.STATE_COLLAPSED, 3)
        // Assigned after the panel switch, so PanelStateChanged goes out once the new child is
        // already showing.
        currentPanelState = MapPanelState.DIRECTIONS
    }

    override fun prepareDirectionsPanel(fromLocation: DirectionsPoint, toLocation: DirectionsPoint) {
        directionsFragment.run {
            // Endpoints are set before routing so the panel shows the same pair that route() uses.
            setStartEndLocations(fromLocation, toLocation)
            route(fromLocation, toLocation)
        }
    }

    override fun setDetailsPanelState() {
        setPanelState(BottomSheetBehavior.STATE_COLLAPSED, 2)
        currentPanelState = MapPanelState.DETAILS
    }

    override fun setSearchPanelState() {
        // Search is the only panel shown fully expanded; all the others stay collapsed at their
        // peek height.
        setPanelState(BottomSheetBehavior.STATE_EXPANDED, 1)
        currentPanelState = MapPanelState.SEARCH
    }

    override fun setAdjustDirectionsPanelState() {
        setPanelState(BottomSheetBehavior.STATE_COLLAPSED, 4)
        currentPanelState = MapPanelState.ADJUST_DIRECTIONS
    }

    private fun setupMapPanel() = BottomSheetBehavior.from(mapPanelSwitcher).run {
        // Dragging is off, so the sheet moves only through the set*PanelState methods and the back
        // handler.
        isDraggable = false
        // Must run before any setPanelState call or the back handler, because both read this
        // lateinit field.
        mapPanelSheet = this
        defaultPanel.setOnClickListener {
            uiEvents.onNext(MapEvents.DefaultPanelClicked)
        }
    }

    override fun setDefaultPanelState() {
        setPanelState(BottomSheetBehavior.STATE_COLLAPSED, 0)
        currentPanelState = MapPanelState.DEFAULT
    }
    //endregion

    override fun selectFloor(floorIndex: Int) {
        try {
            // Any exception from the control is discarded, so a floor selected before the control
            // can take it has no effect.
            mapControl.selectFloor(floorIndex)
        } catch (e: Exception) {
        }
    }

    private fun showMyLocationBtn() = goToUserLocBtn.run {
        if (visibility == View.INVISIBLE) {
            // The click handler reads currentPanelState when tapped, not when attached, so the
            // event carries the panel that is showing at that moment.
            setOnClickListener {
                uiEvents.onNext(MapEvents.TrackUserLocationClicked(currentPanelState))
            }

            animate()
                    .alpha(1f)
                    .withStartAction { visibility = View.VISIBLE }
        }
    }

    override fun clearCurrentRoute() = directionsFragment.clearRoute()

    override fun clearLocationSelection() = mapControl.deSelectLocation()

    override fun disableFloorSelector() {
        floorSelector.canShow = false
    }

    /**
     * Before onMapReady this does nothing; afterwards it enables the selector and hands it the
     * current camera zoom right away.
     */
    override fun enableFloorSelector() = if (!::googleMap.isInitialized) {
        Unit
    } else {
        floorSelector.canShow = true
        floorSelector.zoomLevelChanged(googleMap.cameraPosition.zoom)
    }

    override val screen: AnalyticsEvent.ScreenEnum
        get() = AnalyticsEvent.ScreenEnum.MAP

    override val currentRouteLegFloorIndex: Int?
        get() = directionsFragment.getCurrentLegFloorIndex()

    override fun hideCompass() {
        if (!::googleMap.isInitialized) return
        googleMap.uiSettings.isCompassEnabled = false
    }

    override fun hideDestinationMarker() {
        // The marker only exists after the first showDestinationMarker call, so hiding it before
        // then is skipped.
        if (::destinationMarker.isInitialized) {
            destinationMarker.isVisible = false
        }
    }

    override fun hideMapLoading() {
        // Fades out over 250 ms and only then calls gone(), so the overlay stays in the layout
        // until the animation ends.
        mapLoadingOverlay.animate()
                .alpha(0f)
                .setDuration(250)
                .withEndAction { mapLoadingOverlay.gone() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the location settings dialog emits an event; a cancel emits
        // nothing. A return from the app settings screen emits whatever the result code is.
        if (requestCode == MAP_LOCATION_SERVICES_REQUEST && resultCode == Activity.RESULT_OK) {
            uiEvents.onNext(MapEvents.LocationServiceEnabled)
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            uiEvents.onNext(MapEvents.ReturnedFromAppSettings)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view setup, so the shared events module is loaded by the time the panel
        // fragments are created.
        loadMapSharedEventModule()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered again with each new view.
        setupBackPressAction()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // The control is destroyed only when hosted by MainActivity; the back handler can also
        // destroy it before leaving.
        if (activity is MainActivity) {
            mapControl.onDestroy()
        }
        positionProvider?.terminate()
        disposablesBag.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Undoes what onViewCreated and setupPositionProvider set up, and drops any pending tilt
        // animation so it cannot run against a map whose view is gone.
        QuadaRix.removeLocationSourceOnStatusChangedListener(locationSourceOnStatusChangedListener)
        QuadaRix.setPositionProvider(null)
        animateTiltHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapControl.isReady) {
            mapControl.onLowMemory()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // Stored before the directions panel is initialised and before OnMapReady goes out, so
        // handlers of that event can already use the map.
        googleMap = map
        directionsFragment.init(this, googleMap, mapControl)
        uiEvents.onNext(MapEvents.OnMapReady)
    }

    override fun onPause() {
        super.onPause()
        if (mapControl.isReady) {
            mapControl.onPause()
        }
        uiEvents.onNext(MapEvents.OnPause)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Shows a dialog leading to the app settings; coming back from them arrives in
        // onActivityResult as DEFAULT_SETTINGS_REQ_CODE and becomes ReturnedFromAppSettings.
        AppSettingsDialog.Builder(this)
                .setRationale(String.format(
                        context!!.getString(R.string.permission_dialog_explanation),
                        Plural.points(PluralType.NonCounted())
                ))
                .setThemeResId(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .build()
                .show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        uiEvents.onNext(MapEvents.OnLocationPermissionGranted)
    }

    override fun onPositionUpdate(newPosition: PositionResult) {
        // The panel state is captured at emission time, so consumers can react to position updates
        // differently per panel.
        uiEvents.onNext(MapEvents.UserPositionUpdated(newPosition, currentPanelState))
    }

    override fun onPositionFailed(provider: PositionProvider) {
    }

    override fun onPositioningStarted(provider: PositionProvider) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        if (mapControl.isReady) {
            mapControl.onResume()
        }
        uiEvents.onNext(MapEvents.OnResume)
    }

    override fun onStart() {
        super.onStart()
        if (mapControl.isReady) {
            mapControl.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mapControl.isReady) {
            mapControl.onStop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so exactly one registration exists per view.
        QuadaRix.addLocationSourceOnStatusChangedListener(locationSourceOnStatusChangedListener)
        configTopBar()
        setupMapPanel()
        loadPanelFragments()
        // Emitted last, after the panel sheet is configured and the child fragment transaction has
        // been committed.
        uiEvents.onNext(MapEvents.OnViewCreated)
    }

    override fun requestAccessToFineLocation() {
        // Request code 66 tags this request; the result comes back through
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, LOCATION_PERMISSION_REQUEST, Manifest.permission.ACCESS_FINE_LOCATION)
                        .setRationale(String.format(
                                getString(R.string.turn_on_location_to_navigate_on_map),
                                Plural.points(PluralType.NonCounted())
                        ))
                        .setTheme(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                        .build()
        )
    }

    override fun requestEnablingLocationService() {
        // Asks for high accuracy with Bluetooth LE required; setAlwaysShow asks for the dialog to
        // be shown on every check.
        val locationRequest = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder = LocationSettingsRequest.Builder()
                .setNeedBle(true)
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
        val task = LocationServices
                .getSettingsClient(requireActivity())
                .checkLocationSettings(builder.build())

        // There is no success listener, so when the settings are already satisfied nothing is
        // emitted. Only a ResolvableApiException opens the system dialog, whose result comes back
        // through onActivityResult with request code 666.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                kotlin.runCatching {
                    e.resolution.run {
                        startIntentSenderForResult(
                                intentSender,
                                MAP_LOCATION_SERVICES_REQUEST,
                                null, 0, 0, 0, null
                        )
                    }
                }.onFailure { timber.log.Timber.e(e, "Location service task failed") }
            }
        }
    }

    override fun selectMapLocation(location: MPLocation) {
        mapControl.selectLocation(location, true, true, true)
    }

    override fun selectRouteLeg(point: Point, floorIdx: Int) {
        // Does nothing while there is no current route.
        directionsFragment.currentRoute?.let { route ->
            val nearestSegment = route.findNearestSegmentPathFromPoint(point, floorIdx)
            val legIndex = nearestSegment.leg
            // A leg index of -1 means no leg matched the point on that floor, so the route and the
            // destination marker are hidden; for example a match on leg 2 shows the route and
            // moves navigation to leg 2.
            if (legIndex > -1) {
                directionsFragment.apply {
                    showRoute()
                    routeNavigateToIndex(legIndex)
                }
            } else {
                directionsFragment.hideRoute()
                hideDestinationMarker()
            }
        }
    }

    override fun selectRouteLegBasedOnDestination(floorIndex: Int) = directionsFragment.run {
        // The callback passed in hides the destination marker.
        findNearestSegmentPath(floorIndex) { hideDestinationMarker() }
    }

    override fun setupMapView() {
        // The result arrives asynchronously in onMapReady.
        gMapFragment.getMapAsync(this)
    }

    override fun setupQuadaRix(mallLocation: LatLng) {
        val quadaRixLocationSource =  QuadaRix.getQuadaRixLocationSource()
        // Reports a location source that is already available when setup runs; the status listener
        // can emit the same event too, so consumers must tolerate it twice.
        if(quadaRixLocationSource?.status == MPLocationSourceStatus.AVAILABLE) {
            uiEvents.onNext(MapEvents.MPLocationDataAvailable)
        }

        val mf = gMapFragment
        // Without the map fragment's view the control is not set up and MapControlInitialized
        // never goes out. Past this point googleMap must already be set, so this belongs after
        // OnMapReady.
        if (mf.view == null) {
            return
        }
        mapControl.apply {
            // Following the user's position starts switched off.
            trackUserPosition(false, false)
            setGoogleMap(googleMap, mf.requireView())
            setBuildingOutlineShowingZoomLevel(MAP_BUILDING_OUTLINE_ZOOM_LEVEL)
            setLocationHideOnIconOverlapEnabled(false)
            setClickedPOIHighlightFillColor(ContextCompat.getColor(context!!, R.color.white))
            setClickedPOIHighlightOutlineStrokeColor(ContextCompat.getColor(context!!, R.color.state))
            setClickedPOIHighlightOutlineStrokeWidth(dpToPx(requireContext(), 3))
            showBuildingOutline(true)
            setOnLocationSelectedListener(OnLocationSelectedListener { location ->
                location?.let {
                    uiEvents.onNext(
                            MapEvents.MapLocationSelected(it)
                    )
                }
                true // consume "click" event
            })
            setOnMarkerClickListener { marker ->
                val location = getLocation(marker)
                location?.let {
                    uiEvents.onNext(
                            MapEvents.OnMarkerClicked(it)
                    )
                }
                true // Marker click event consumed.
            }
            setOnMapClickListener(object : OnMapClickListener {
                // Returning true claims every plain map click and does nothing with it, so only
                // location and marker selection produce events.
                override fun onMapClick(latLng: LatLng, locations: List<MPLocation>): Boolean {
                    /* no-op */
                    return true
                }
            })
            addOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    uiEvents.onNext(MapEvents.CameraMovedByUserGesture)
                }
            }
            positionIndicator.setIconFromDisplayRule(LocationDisplayRule.Builder("BlueDotRule")
                    .setVectorDrawableIcon(R.drawable.ic_user_position_indicator, 24, 24)
                    .setShowLabel(false)
                    .setLabel(null)
                    .build())

            floorSelector.also {
                setFloorSelector(it)
                // Gives the selector the same subject, so its own events reach the same
                // subscribers as the map's.
                it.setUiEvents(uiEvents)
            }
            // Selected before init so the control starts on floor 0.
            selectFloor(MapFragment.INITIAL_MAP_FLOOR);
            init(OnLoadingDataReadyListener {
                // A null error means the data loaded; only then is MapControlInitialized emitted
                // with the mall location that was passed in. Errors are only logged.
                when (it) {
                    // Data loaded without error.
                    null -> {
                        uiEvents.onNext(MapEvents.MapControlInitialized(mallLocation))
                    }
                    else -> {
                        timber.log.Timber.d("error $it")
                    }
                }
            })
        }
    }

    override fun setupPositionProvider() {
        IndoorAtlasPositionProvider(context!!).also {
            // Listeners are attached before the provider is handed to QuadaRix so no update or
            // state change is missed.
            it.addOnPositionUpdateListener(this)
            it.addOnStateChangedListener(object : OnStateChangedListener {
                override fun onStateChanged(state: Boolean) {
                    uiEvents.onNext(MapEvents.PositionProviderStateChanged(state))
                }
            })
            // Once set on the SDK the provider feeds positions to onPositionUpdate; onDestroyView
            // clears it again.
            QuadaRix.setPositionProvider(it)
        }.also {
            // Kept so onDestroy can terminate it.
            positionProvider = it
        }
    }

    override fun showDestinationMarker(latLng: LatLng) {
        // The first call creates the marker with an icon tinted in the state color; later calls
        // only move it and make it visible again. This needs googleMap to be set.
        if (!::destinationMarker.isInitialized)
            drawableToBitmapDescriptor(R.drawable.map_marker, ContextCompat.getColor(context!!, R.color.state)).let {
                destinationMarker = googleMap.addMarker(
                        MarkerOptions().apply {
                            this.position(latLng)
                            this.icon(it)
                        }
                )
            }
        else {
            destinationMarker.position = latLng
            destinationMarker.isVisible = true
        }
    }

    override fun showLocationInMallNotFound() {
        AlertDialog.Builder(context)
                .setTitle(R.string.trying_to_check_in)
                .setMessage(R.string.directions_only_in_mall)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
    }

    /**
     * Delegates to the show and hide helpers, which only act from INVISIBLE and VISIBLE
     * respectively, so repeated calls with the same value do nothing.
     */
    override fun showTrackUserButton(show: Boolean) = if (show) {
        showMyLocationBtn()
    } else {
        hideMyLocationBtn()
    }

    override fun showTrackingDisabledIcon() {
        // The disabled icon is the outline drawable tinted with the medium color; the enabled icon
        // keeps its own colors.
        goToUserLocBtn.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.my_location_outline)?.apply {
            setTint(ContextCompat.getColor(context!!, R.color.medium))
        })
    }

    override fun showTrackingEnabledIcon() {
        goToUserLocBtn.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.my_location))
    }

    override fun showUserPositionIconOnMap(show: Boolean) {
        mapControl.showUserPosition(show)
    }

    override fun getLayoutId(): Int = R.layout.fragment_map

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<MapContract.View> = MapPresenter()

    companion object {
        private const val MAP_LOCATIONS_FRAGMENT_TAG = "map_locations_panel"
        private const val DIRECTIONS_FRAGMENT_TAG = "map_directions_panel"
        private const val DIRECTIONS_ADJUSTMENT_FRAGMENT_TAG = "map_directions_adjustment_panel"
        private const val DETAILS_FRAGMENT_TAG = "map_details_panel"

        // The two request codes keep the results apart: 66 goes through EasyPermissions and 666 is
        // matched in onActivityResult.
        private const val LOCATION_PERMISSION_REQUEST = 66
        private const val MAP_LOCATION_SERVICES_REQUEST = 666
        // Zoom level from which the building outline is shown.
        private const val MAP_BUILDING_OUTLINE_ZOOM_LEVEL = 14
        // Floor selected by default when the map control is set up: the zero floor
        private const val INITIAL_MAP_FLOOR = 0
    }

    private fun setupBackPressAction() {
        activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // If current panel is default -> leave the map
                        if (mapPanelSheet.state == BottomSheetBehavior.STATE_SETTLING || currentPanelState != MapPanelState.DEFAULT) {
                            setDefaultPanelState()
                        } else {
                            // The callback is disabled before forwarding, so
                            // activity?.onBackPressed() goes to the next handler instead of
                            // calling this one again.
                            isEnabled = false
                            mapControl.onDestroy()
                            activity?.onBackPressed()
                        }
                    }

                }
        )
    }

    /**
     * Map Listener for changes to a MPLocationSources's status
     */
    private val locationSourceOnStatusChangedListener =
            MPLocationSourceOnStatusChangedListener { status, _ ->
                if (status == MPLocationSourceStatus.AVAILABLE) {
                    // Only the AVAILABLE status is forwarded; other statuses are ignored.
                    uiEvents.onNext(MapEvents.MPLocationDataAvailable)
                }
            }

    //region Camera animation
    private val animateTiltHandler by lazy { Handler() }

    override fun animateCamera(latLng: LatLng, bearing: Float?, zoom: Float?, durationMs: Int, tilt: Float) {
        try {
            // A null zoom or bearing keeps the map's current value. Example: animateCamera(p,
            // null, 18f, 500) keeps the bearing, zooms to 18 with tilt 0 over 500 ms. The catch
            // also swallows the error thrown when googleMap is not yet set.
            val cameraPosition = CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoom ?: googleMap.cameraPosition.zoom)
                    .bearing(bearing ?: googleMap.cameraPosition.bearing)
                    .tilt(tilt)
                    .build()
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), durationMs, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                }

                override fun onCancel() {
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun animateTilt(tilt: Float) {
        // Cancelling pending posts debounces the tilt: with calls at 0 s and 0.4 s only the second
        // runs, at 1.4 s. The current camera is read when the runnable runs, so only tilt changes.
        animateTiltHandler.removeCallbacksAndMessages(null)
        animateTiltHandler.postDelayed({
            googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder(googleMap.cameraPosition).tilt(tilt).build()
                    )
            )
        }, 1000)
    }
    //endregion
}
