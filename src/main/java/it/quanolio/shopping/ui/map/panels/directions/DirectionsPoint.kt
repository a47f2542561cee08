/*
 * Gives a directions endpoint one shape, whether it is a raw user position or a map POI, so
 * callers can read a display name and an SDK point without checking which kind it is.
 */
package it.quanolio.shopping.ui.map.panels.directions

import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.Point

sealed class DirectionsPoint {

    abstract val locationName: String
    /**
     * Each subclass reads this from its wrapped value on every access instead of storing a
     * separate copy.
     */
    abstract val MPPoint: Point

    data class UserPosition(val point: Point, val name: String): DirectionsPoint() {
        override val locationName: String
            get() = name
        override val MPPoint: Point
            get() = point
    }

    data class POI(val location: MPLocation): DirectionsPoint() {
        override val locationName: String
            get() = location.name
        override val MPPoint: Point
            get() = location.point
    }
}
