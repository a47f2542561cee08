/*
 * Implements the maps SDK's floor selector as a vertical strip of text buttons. setList rebuilds
 * one button per floor, sorted by zIndex from highest to lowest, and setSelectedFloor recolors the
 * button whose zIndex matches. Taps and the "list ready" signal go out on the uiEvents subject.
 * Visibility is recomputed whenever canShow, the zoom or the floor list changes.
 */
package it.quanolio.shopping.ui.map.floor_selector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quadarix.mapssdk.Floor
import com.quadarix.mapssdk.FloorSelectorInterface
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.MapEvents

/**
 * The map's floor buttons, highest floor on top. It shows only while the map allows it (canShow),
 * has floors and is zoomed in far enough for floors to matter; a tap reports the floor on the
 * map's events.
 */
class MapFloorSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), FloorSelectorInterface {

    /**
     * Stays null until setUiEvents is called, and events sent before that are dropped. It has to
     * be set before setList for OnFloorListReady to be delivered.
     */
    private var uiEvents: PublishSubject<MapEvents>? = null
    /**
     * Keyed by zIndex. With two floors at the same zIndex, the map keeps only the later button, so
     * setSelectedFloor styles only that one.
     */
    private val buttons = mutableMapOf<Int, TextView>()
    /**
     * Starts at MIN_ZOOM so the zoom condition holds until the first zoomLevelChanged.
     */
    private var zoom = MIN_ZOOM

    var canShow: Boolean = false
        set(value) {
            field = value
            updateVisibility()
        }

    init {
        orientation = VERTICAL
        // Hidden from the start; only updateVisibility shows the view.
        visibility = View.GONE
    }

    fun setUiEvents(events: PublishSubject<MapEvents>) {
        uiEvents = events
    }

    fun zoomLevelChanged(zoomLevel: Float) {
        zoom = zoomLevel
        updateVisibility()
    }

    override fun setList(floors: List<Floor>) {
        // The old buttons are removed, so a repeated call replaces the list rather than adding to
        // it.
        removeAllViews()
        buttons.clear()
        // Example: floors with zIndex 0, 2 and 1 appear top to bottom as 2, 1, 0.
        floors.sortedByDescending { it.zIndex }.forEach { floor ->
            val button = TextView(context).apply {
                text = floor.displayName
                // The padding values are raw pixels, not dp.
                setPadding(32, 24, 32, 24)
                setOnClickListener { uiEvents?.onNext(MapEvents.FloorSelectorClicked(floor)) }
            }
            buttons[floor.zIndex] = button
            addView(button)
        }
        updateVisibility()
        // Sent after the visibility update, so listeners see the strip in its new state.
        uiEvents?.onNext(MapEvents.OnFloorListReady)
    }

    override fun setSelectedFloor(floor: Floor) {
        buttons.forEach { (zIndex, button) ->
            val selected = zIndex == floor.zIndex
            button.isSelected = selected
            button.setBackgroundColor(ContextCompat.getColor(context, if (selected) R.color.action else R.color.white))
            button.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.action))
        }
    }

    private fun updateVisibility() {
        // Example: at zoom 15.5 the strip stays hidden even with floors and canShow true; at 16 it
        // shows.
        visibility = if (canShow && buttons.isNotEmpty() && zoom >= MIN_ZOOM) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MIN_ZOOM = 16f
    }
}
