package it.quanolio.shopping.ui.map.panels.directions

import com.google.android.gms.maps.model.LatLngBounds
import com.quadarix.mapssdk.RouteCoordinate

/**
 * One entry of the directions strip: where its path starts and ends, the bounds and heading the
 * camera shows it with, and which route leg and strip view it stands for.
 */
class UIRouteNavigation(
    val startPath: RouteCoordinate?,
    val endPath: RouteCoordinate?,
    val bounds: LatLngBounds?,
    val merge: Boolean,
    val angle: Float
) {
    var isLeg = false
        private set
    var legIndex = -1
        private set
    var bgViewIndex = -1
        private set

    fun set(isLeg: Boolean, legIndex: Int, bgViewIndex: Int) {
        this.isLeg = isLeg
        this.legIndex = legIndex
        this.bgViewIndex = bgViewIndex
    }
}
