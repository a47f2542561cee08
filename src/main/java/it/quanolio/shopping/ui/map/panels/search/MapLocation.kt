/*
 * Models the entries of the location search list: the single user-location entry or a POI, each
 * keyed by an id.
 */
package it.quanolio.shopping.ui.map.panels.search

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quadarix.mapssdk.MPLocation
import it.quanolio.shopping.R

sealed class MapLocation(
    val id: String
) {
    /**
     * Fixed id plus drawable and string resources, exposed as static fields for Java callers.
     */
    object UserLocation : MapLocation("user_loc_item_id") {
        @JvmField
        @DrawableRes
        val imageResource = R.drawable.my_location
        @JvmField
        @StringRes
        val nameResource = R.string.your_location
    }

    /**
     * Uses the wrapped location's id as its key.
     */
    data class POI(val location: MPLocation) : MapLocation(location.id)
}
