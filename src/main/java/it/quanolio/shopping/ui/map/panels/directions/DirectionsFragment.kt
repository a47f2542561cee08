/*
 * Requests a walking route between two DirectionsPoint values, draws it with an
 * MPDirectionsRenderer and builds a horizontally scrolling strip with one item per route leg, plus
 * a final destination item. A route result rebuilds mUINaviList in leg order, so a navigation
 * index equals a leg index. Choosing an item, whether by the arrow buttons, a tap on the strip or
 * a leg picked on the map, goes through routeNavigateToIndex. That method highlights the item,
 * scrolls to it, switches the renderer leg and publishes a leg-changed event on the shared map
 * bus. init must run after the view exists and before route; setStartEndLocations should run
 * before a result arrives, because the titles and the adjust button read origin and destination.
 */
package it.quanolio.shopping.ui.map.panels.directions

import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.quadarix.mapssdk.MPDirectionsRenderer
import com.quadarix.mapssdk.MPRoutingProvider
import com.quadarix.mapssdk.MapControl
import com.quadarix.mapssdk.QuadaRix
import com.quadarix.mapssdk.OnLegSelectedListener
import com.quadarix.mapssdk.Route
import com.quadarix.mapssdk.RouteCoordinate
import com.quadarix.mapssdk.RouteLeg
import com.quadarix.mapssdk.RouteStep
import com.quadarix.mapssdk.RoutingProvider
import com.quadarix.mapssdk.SphericalUtil
import com.quadarix.mapssdk.errors.MIError
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.MapFragment
import it.quanolio.shopping.ui.map.eventbus.ISharedMapEventsBus
import it.quanolio.shopping.ui.map.eventbus.SharedMapEvents
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale
import kotlin.math.absoluteValue

/**
 * Passes itself to the renderer as the leg listener, so a leg picked on the map comes back through
 * onLegSelected(legIndex).
 */
class DirectionsFragment : Fragment(), IDirectionPanelListener, OnLegSelectedListener,
    DirectionViewSelectedStepListener, KoinComponent {

    /**
     * Receives the close, adjust and leg-changed events this fragment publishes.
     */
    private val sharedMapEventsBus: ISharedMapEventsBus by inject()

    private lateinit var parentMapFragment: MapFragment

    /**
     * These lazy view lookups call requireView on first access, so touching any of them before
     * onCreateView has returned throws.
     */
    private val scrollingContainerLayout: HorizontalScrollView by lazy {
        requireView().findViewById<HorizontalScrollView>(R.id.directions_menu_horiz_horizontalScrollView)
    }

    private val backgroundLayout: LinearLayout by lazy {
        requireView().findViewById<LinearLayout>(R.id.directions_background)
    }

    private val foregroundLayout: LinearLayout by lazy {
        requireView().findViewById<LinearLayout>(R.id.directions_foreground)
    }

    private val nextButton: ImageButton by lazy {
        requireView().findViewById<ImageButton>(R.id.directions_menu_horiz_button_next)
    }

    private val previousButton: ImageButton by lazy {
        requireView().findViewById<ImageButton>(R.id.directions_menu_horiz_button_prev)
    }

    // Directions plugin
    private var mMapControl: MapControl? = null
    private var mMyDirectionsRenderer: MPDirectionsRenderer? = null
    /**
     * Assigned only in renderRoute when a result without an error arrives; callers outside can
     * only read it.
     */
    var currentRoute: Route? = null
        private set

    private val cancelBtn: ImageButton by lazy {
        requireView().findViewById<ImageButton>(R.id.map_directions_peek_close_button)
    }

    private val adjustBtn: TextView by lazy {
        requireView().findViewById<TextView>(R.id.map_directions_peek_adjust_button)
    }

    private val loadingOverlay: View by lazy {
        requireView().findViewById<View>(R.id.adjust_directions_loading_overlay)
    }

    /**
     * Holds one entry per leg, and the position of an entry is its navigation index. It is created
     * in initHorizontalDirectionsPanel, so using it before init throws.
     */
    private lateinit var mUINaviList: MutableList<UIRouteNavigation>
    private var mCurrentRouteNaviIndex: Int = 0
    /**
     * When true, the next leg that addLeg adds is the first one, and its title shows the origin
     * name instead of the floor text. resetLegs sets it back to true.
     */
    private var mIsStarted: Boolean = false
    private var mOrigin: DirectionsPoint? = null
    private var mDestination: DirectionsPoint? = null

    private var mViewPortScreenCenter: Point? = null
    /**
     * A scratch list that generateNaviListObj reuses for both of its passes over a leg geometry.
     */
    private lateinit var mTmpRCPointList: MutableList<RouteCoordinate>

    /**
     * A copy of the current route legs, indexed by leg index, used to build the leg-changed event.
     */
    private val currentLegs: MutableList<RouteLeg> = mutableListOf()

    // Icons matching QuadaRixHelper.getActionNames() by index
    private val mActionFileId = intArrayOf(
        R.drawable.ic_vec_sig_lift,
        R.drawable.ic_vec_sig_escalator,
        R.drawable.ic_vec_sig_stairs,
        R.drawable.ic_vec_sig_stairs
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_directions, container, false)

    /**
     * Must be called once the view exists, because initHorizontalDirectionsPanel touches the
     * lazily resolved views. Calling it again creates a new renderer and empties the lists.
     */
    fun init(
        parentFragment: MapFragment,
        map: GoogleMap,
        mapControl: MapControl
    ) {
        this.parentMapFragment = parentFragment
        this.mMapControl = mapControl

        mViewPortScreenCenter = Point(0, 0)
        mMyDirectionsRenderer = MPDirectionsRenderer(requireContext(), map, mapControl, this)

        mMyDirectionsRenderer?.apply {
            setAnimated(true)
            setPrimaryColor(ContextCompat.getColor(requireContext(), R.color.state))
            setAccentColor(ContextCompat.getColor(requireContext(), R.color.state))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        initHorizontalDirectionsPanel()
    }

    private fun initHorizontalDirectionsPanel() {
        mUINaviList = mutableListOf()
        mTmpRCPointList = mutableListOf()
        mIsStarted = true

        nextButton.setOnClickListener { routeNavigateToNext() }
        previousButton.setOnClickListener { routeNavigateToPrev() }

        cancelBtn.setOnClickListener {
            sharedMapEventsBus.send(SharedMapEvents.DirectionsCloseClicked)
        }

        // The adjust event is sent only when both origin and destination are set; otherwise the
        // click does nothing.
        adjustBtn.setOnClickListener {
            mOrigin
                ?.also { origin ->
                    mDestination
                        ?.also { destination ->
                            sharedMapEventsBus.send(
                                SharedMapEvents.DirectionsAdjustClicked(
                                    origin = origin,
                                    destination = destination
                                )
                            )
                        }
                }
        }
    }

    /**
     * Clear route.
     */
    fun clearRoute() {
        mMyDirectionsRenderer?.clear()
        mMapControl?.clearMap()
    }

    /**
     * Clears the map and shows the loading overlay, then queries asynchronously. The result
     * listener always selects navigation index 0.
     */
    fun route(
        origin: DirectionsPoint,
        destination: DirectionsPoint,
    ) {
        clearRoute()
        showRouteLoading()

        val routingProvider: RoutingProvider = MPRoutingProvider()

        // Set language for directions
        routingProvider.setLanguage(QuadaRix.getLanguage()!!)

        routingProvider.setTravelMode("WALKING")

        // Attach an OnRouteResultListener to receive callbacks when the route is ready
        routingProvider.setOnRouteResultListener { route, quadarixError ->
            renderRoute(route, quadarixError, 0)
        }

        // Search for route
        routingProvider.query(origin.MPPoint, destination.MPPoint)
    }

    /**
     * Renders the route result on the UI thread, or shows an error message.
     */
    private fun renderRoute(
        route: Route?,
        quadarixError: MIError?,
        legIndexToSelect: Int,
    ) {
        // If the fragment no longer has an activity, the result is dropped.
        val activity = activity ?: return

        if (quadarixError == null) {
            activity.runOnUiThread {
                // The map is cleared again before drawing, so nothing from an earlier result stays
                // on it.
                clearRoute()

                // A null route with no error only hides the overlay and leaves the map empty.
                route?.also { r ->
                    mCurrentRouteNaviIndex = 0
                    currentRoute = r
                    mMyDirectionsRenderer!!.setRoute(r)
                    // The list is emptied before the rebuild, so the indices addLeg assigns start
                    // again at 0.
                    mUINaviList.clear()
                    renderDirectionsView(r, legIndexToSelect)
                }
                hideRouteLoading()
            }
        } else {
            activity.runOnUiThread {
                hideRouteLoading()
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.error_occurred),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun renderDirectionsView(
        route: Route, legIndexToSelect: Int
    ) {
        resetLegs()
        currentLegs.clear()

        route.legs
            .also { legs ->
                currentLegs.addAll(legs)

                // With fewer than two legs there is nothing to step through, so the arrows are
                // hidden.
                if (legs.size < 2) {
                    nextButton.visibility = View.GONE
                    previousButton.visibility = View.GONE

                } else {
                    nextButton.visibility = View.VISIBLE
                    previousButton.visibility = View.VISIBLE
                }

                // Adding the legs in order is what keeps the navigation index equal to the leg
                // index.
                for (legIndex in legs.indices) {
                    addLeg(legs[legIndex], legIndex)
                }
            }

        // The end item gets a foreground view only, with no background view and no mUINaviList
        // entry, so it cannot be selected. The foreground layout therefore ends up with one more
        // child than the background layout.
        val endFgView = LayoutInflater.from(requireContext())
            .inflate(R.layout.control_directions_menu_item_fg, null, true)
        foregroundLayout.addView(endFgView)

        val foregroundIcon = endFgView.findViewById<ImageView>(R.id.dir_horiz_circleImageView)
            .apply {
                setBackgroundResource(R.drawable.ic_direction_end_marker)
            }
        val foregroundTitle = endFgView.findViewById<TextView>(R.id.dir_horiz_titleTextView)
            .apply {
                // If no destination is set, %s formats the null as the text "null".
                text = String.format(Locale.US, "%s", mDestination?.locationName)
            }

        backgroundLayout.visibility = View.VISIBLE
        foregroundLayout.visibility = View.VISIBLE

        routeNavigateToIndex(legIndexToSelect)
    }

    /**
     * Expects the leg to have at least one step, non-null start and end points and a non-null
     * geometry, because the !! calls and the [0] access throw otherwise.
     */
    private fun addLeg(leg: RouteLeg, legIndex: Int) {
        val legSteps = leg.steps

        val startStep = legSteps[0]
        val numberOfSteps = legSteps.size
        val floorChanged = leg.startPoint!!.zIndex != leg.endPoint!!.zIndex

        val inflater = LayoutInflater.from(requireContext())

        val bgView = inflater.inflate(R.layout.control_directions_menu_item_bg, null, true)
        val fgView = inflater.inflate(R.layout.control_directions_menu_item_fg, null, true)

        backgroundLayout.addView(bgView)
        foregroundLayout.addView(fgView)

        // Both values are taken before the leg is added. For example, when a third leg is added,
        // the background layout holds 2 children and the list holds 2 entries, so both values are
        // 2.
        val bgViewIndex = backgroundLayout.childCount - 1
        val selItemIndex = mUINaviList.size

        generateNaviListObj(leg, null, true)!!.also {
            // routeNavigateToIndex later reads legIndex and bgViewIndex from this entry.
            it.set(true, legIndex, bgViewIndex)
            mUINaviList.add(it)
        }

        // The click captures selItemIndex, so a tap selects this leg's own navigation entry.
        bgView.setOnClickListener { routeNavigateToIndex(selItemIndex) }

        val bgViewWalkLine = bgView.findViewById<View>(R.id.dir_horiz_walk_inside_line)
        val fgViewIcon = fgView.findViewById<ImageView>(R.id.dir_horiz_circleImageView)
        val fgViewTitle = fgView.findViewById<TextView>(R.id.dir_horiz_titleTextView)

        bgViewWalkLine.visibility = View.VISIBLE
        // This floor text is overwritten by the origin name when this is the first leg.
        fgViewTitle.text = getStairsFromToText(startStep, legSteps[numberOfSteps - 1])

        if (mIsStarted) {
            mIsStarted = false
            fgViewTitle.text = String.format(Locale.US, "%s", mOrigin?.locationName)
        }

        if (floorChanged) {
            val actionNames = QuadaRixHelper.getActionNames()
            val action = startStep.highway

            // Scans the action names from last to first and matches the start step's highway
            // without regard to case. The first hit sets a tinted icon. With no hit, the inflated
            // icon stays. The names list must not be longer than mActionFileId.
            for (i in actionNames.indices.reversed()) {
                if (action.equals(actionNames[i], ignoreCase = true)) {
                    fgViewIcon.setImageResource(mActionFileId[i])
                    fgViewIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.state))
                    break
                }
            }
        }
    }

    /**
     * Returns one floor number when the floor does not change, and "start ➔ end" when it does. For
     * example, zIndex 10 to -20 gives "1 ➔ -2".
     */
    private fun getStairsFromToText(stepStart: RouteStep, stepEnd: RouteStep): String {
        val startZIndex = stepStart.startPoint.zIndex
        val endZIndex = stepEnd.endPoint.zIndex
        val startFloor = floorIndexToName(startZIndex)
        val endFloor = floorIndexToName(endZIndex)

        return if (startZIndex == endZIndex) {
            startFloor.toString()
        } else {
            String.format("%s \u2794 %s", startFloor.toString(), endFloor) // right arrow
        }
    }

    /**
     * Values whose absolute value is 10 or more are divided by 10, with truncation toward zero, so
     * 20 gives 2, -10 gives -1 and 15 gives 1. Smaller values come back unchanged, so -3 gives -3.
     */
    private fun floorIndexToName(zIndexIn: Int): Int {
        val zIndex = zIndexIn.absoluteValue

        // Floor indexes step by 10:
        // 0, 10, 20 ==> ground floor, 1st floor, 2nd floor
        // -10, -20 ==> B1 floor, B2 floor

        return if (zIndex >= 10) {
            zIndexIn / 10
        } else {
            zIndexIn
        }
    }

    /**
     * Uses the leg geometry when a leg is given; otherwise it concatenates the step geometries. It
     * returns null only when neither source gives a list. With fewer than 2 points, start, end and
     * bounds stay null and the angle stays 0.
     */
    private fun generateNaviListObj(leg: RouteLeg?, steps: List<RouteStep>?, merge: Boolean): UIRouteNavigation? {
        var geometry: MutableList<RouteCoordinate>? = null
        if (leg != null) {
            geometry = leg.geometry
        } else if (steps != null) {
            geometry = mutableListOf()

            for (step in steps) {
                if (step.geometry != null) {
                    geometry.addAll(ArrayList(step.geometry))
                }
            }
        }

        if (geometry == null) {
            return null
        }

        var startPath: RouteCoordinate? = null
        var endPath: RouteCoordinate? = null

        var angle = 0.0f
        var bounds: LatLngBounds? = null

        if (geometry.size >= 2) {

            mTmpRCPointList.clear()

            // A latitude of 100 lies outside the valid range, so the first point always passes the
            // latitude check.
            var rcEquivCount = RouteCoordinate(100.0, 100.0, 0.0)

            if (merge) {
                var lat = 100.0
                var lon = 100.0

                for (rc in geometry) {
                    val lat_ = rc.lat
                    val lon_ = rc.lng

                    // A point counts only when both its latitude and its longitude differ from
                    // those of the previous point, so a point directly north of or directly east
                    // of the previous one is skipped.
                    if ((lat_.compareTo(lat)) != 0 && (lon_.compareTo(lon)) != 0) {

                        val diffCurrPrevPoint = rc.distanceTo(rcEquivCount)

                        // Points almost equal to the previous one are skipped
                        if (!(diffCurrPrevPoint < 0.5)) {
                            mTmpRCPointList.add(rc)
                            if (mTmpRCPointList.size >= 2) {
                                // Only the first two points are needed to get the heading.
                                break
                            }
                        }

                        // The comparison point moves forward even when a point is too close to be
                        // kept, so each point is measured against the last point that passed the
                        // check, not against the last point that was kept.
                        lat = lat_
                        lon = lon_
                        rcEquivCount = rc
                    }
                }

                if (mTmpRCPointList.isNotEmpty()) {
                    startPath = mTmpRCPointList[0]
                    endPath = if (mTmpRCPointList.size > 1) {
                        mTmpRCPointList[1]
                    } else {
                        // With a single point, use a point slightly north of it to get an approximate angle.
                        RouteCoordinate(startPath.lat + 1, startPath.lng, 0.0)
                    }
                    val heading = SphericalUtil.computeHeading(startPath.latLng, endPath.latLng)
                    // Moves the heading into the range 0 to 360: -45 becomes 315, and 0 becomes
                    // 360.
                    angle = (if (heading > 0) heading else heading + 360.0).toFloat()
                }

                mTmpRCPointList.clear()
                lat = 100.0
                lon = 100.0

                // The second pass keeps every point that passes the same latitude and longitude
                // check, with no distance filter, to build the path whose bounds are rotated by
                // the negative angle around the path center.
                for (rc in geometry) {
                    val lat_ = rc.lat
                    val lon_ = rc.lng

                    if ((lat_.compareTo(lat)) != 0 && (lon_.compareTo(lon)) != 0) {
                        lat = lat_
                        lon = lon_
                        mTmpRCPointList.add(rc)
                    }
                }

                val pathBounds = QuadaRixHelper.getPathBounds(mTmpRCPointList)
                val rotationCenter = pathBounds.center
                bounds = QuadaRixHelper.getRotatedBoundsFromPath(mTmpRCPointList, rotationCenter, -angle.toDouble())

            } else {
                // When not merging, the bounds are the plain, unrotated bounds of the whole
                // geometry.
                bounds = QuadaRixHelper.getPathBounds(geometry)
            }
        }

        return UIRouteNavigation(startPath, endPath, bounds, merge, angle)
    }

    private fun routeNavigateToNext() {
        val navListSize = mUINaviList.size
        // Stops at the last entry; the end item has no entry, so it is never reached.
        if (mCurrentRouteNaviIndex < navListSize - 1) {
            mCurrentRouteNaviIndex++
            routeNavigateToIndex(mCurrentRouteNaviIndex)
        }
    }

    /**
     * Does not change the index itself; routeNavigateToIndex stores the new value.
     */
    private fun routeNavigateToPrev() {
        if (mCurrentRouteNaviIndex >= 1) {
            routeNavigateToIndex(mCurrentRouteNaviIndex - 1)
        }
    }

    /**
     * Throws if the index is outside mUINaviList. Callers in this class pass leg indices, which is
     * valid only because entries are added in leg order.
     */
    fun routeNavigateToIndex(navigationIndex: Int) {
        mCurrentRouteNaviIndex = navigationIndex
        val obj = mUINaviList[navigationIndex]
        val selectedItemIndex = obj.bgViewIndex
        val childCount = backgroundLayout.childCount

        // Highlight the selected item in the horizontal menu.
        if (selectedItemIndex >= 0 && childCount > selectedItemIndex) {
            for (index in 0 until childCount) {
                val childLayout = backgroundLayout.getChildAt(index)
                val insideLine = childLayout.findViewById<View>(R.id.dir_horiz_walk_inside_line)

                if (insideLine != null) {
                    val backgroundColor = if (index == selectedItemIndex) {
                        ContextCompat.getColor(requireContext(), R.color.state)
                    } else {
                        ContextCompat.getColor(requireContext(), R.color.light)
                    }

                    // Only a walk line whose background is a GradientDrawable is recolored; any
                    // other background is left as it is.
                    val gradientDrawable = insideLine.background as? GradientDrawable
                    gradientDrawable?.setColor(backgroundColor)
                }
            }
        }

        onLegSelected(obj.legIndex, selectedItemIndex)
        scrollTo(selectedItemIndex)
    }

    /**
     * Animates scrollX over 500 ms so that half an item is shown before the selected item,
     * adjusted by half of the screen width left over after whole items. For example, with a screen
     * 1080 wide and items 300 wide, 900 fits and half the leftover is 90, so index 2 scrolls to
     * 300 × 1.5 − 90 = 360.
     */
    private fun scrollTo(viewIdx: Int) {
        val view: HorizontalScrollView = scrollingContainerLayout
        val anim = ValueAnimator.ofFloat(0f, 1f)

        val width = resources.getDimension(R.dimen.directions_horiz_item_width)

        val displayMetrics = DisplayMetrics()

        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val modWidth = screenWidth / width.toInt() * width.toInt()

        val offset = screenWidth - modWidth
        val offsetHalf = offset shr 1

        val startPos = view.scrollX

        val newPos = (width * (viewIdx - 0.5f)).toInt() - offsetHalf

        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val newV = startPos * (1 - value) + newPos * value
            view.scrollTo(newV.toInt(), view.bottom)
        }

        anim.duration = 500
        anim.start()
    }

    override fun onSelectedStepChanged(selectedStepIndex: Int) {
    }

    // Called by the directions renderer when a leg is selected on the map
    override fun onLegSelected(legIndex: Int) {
        val route = currentRoute ?: return

        // Leg indices that the current route does not have are ignored.
        if (legIndex < route.legs.size) {
            val viewIndex = legToUINaviIndex(legIndex)
            routeNavigateToIndex(viewIndex)
        }
    }

    // Shows the given leg on the map and publishes the leg change
    override fun onLegSelected(legIndex: Int, insideLineViewIndex: Int) {
        // Sets the renderer alpha to 255 at once; the leg switch and the event wait for the
        // delayed post. currentLegs[legIndex] throws if the index is out of range when the post
        // runs.
        mMyDirectionsRenderer!!.setAlpha(255)

        // The leg is switched after a short delay
        Handler(requireContext().mainLooper).postDelayed({
            mMyDirectionsRenderer!!.setRouteLegIndex(legIndex)
            sharedMapEventsBus.send(
                SharedMapEvents.DirectionsRouteLegChanged(
                    newRouteFloorIndex = mMyDirectionsRenderer!!.legFloor,
                    currentLeg = currentLegs[legIndex],
                    lastLeg = currentLegs.last()
                )
            )
        }, 100)
    }

    /**
     * Counts up to legIndex, so an index inside the range comes back unchanged; for example, leg 2
     * of 4 gives 2. With no route, or an index past the last leg, it returns 0.
     */
    private fun legToUINaviIndex(@IntRange(from = 0L) legIndex: Int): Int {
        val route = currentRoute ?: return 0

        var i = 0
        val legsListSize = route.legs.size

        if (legIndex < legsListSize) {
            var counter = 0
            while (i < legsListSize) {
                if (i == legIndex) {
                    break // found!
                } else {
                    counter++
                    i++
                }
            }
            i = counter
        }
        return i
    }

    /**
     * Asks the route for the segment nearest the origin on the given floor and uses the leg of
     * that result as a navigation index. If there is no route or the lookup returns null, neither
     * branch runs and noLegFound is not called.
     */
    fun findNearestSegmentPath(floorIndex: Int, noLegFound: () -> Unit) {
        currentRoute?.findNearestSegmentPathFromPoint(mOrigin?.MPPoint, floorIndex)?.leg?.also { legIndex ->
            if (legIndex != -1) {
                showRoute()
                routeNavigateToIndex(legIndex)
            } else {
                hideRoute()
                noLegFound.invoke()
            }
        }
    }

    private fun showRouteLoading() {
        loadingOverlay.visibility = View.VISIBLE
    }

    private fun hideRouteLoading() {
        loadingOverlay.visibility = View.GONE
    }

    /**
     * Returns null when the renderer is missing, because the !! throws, and also when reading
     * legFloor throws.
     */
    fun getCurrentLegFloorIndex(): Int? {
        return try {
            mMyDirectionsRenderer!!.legFloor
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Takes effect only on later renders, the adjust button and findNearestSegmentPath; titles
     * already shown keep their old text.
     */
    fun setStartEndLocations(origin: DirectionsPoint, destination: DirectionsPoint) {
        mOrigin = origin
        mDestination = destination
    }

    private fun resetLegs() {
        // Removes the children without requesting a layout; the addView calls that follow in
        // renderDirectionsView do request one.
        backgroundLayout.removeAllViewsInLayout()
        foregroundLayout.removeAllViewsInLayout()
        mIsStarted = true
    }

    fun hideRoute() {
        mMyDirectionsRenderer?.setAlpha(0)
    }

    fun showRoute() {
        mMyDirectionsRenderer?.setAlpha(1)
    }
}
