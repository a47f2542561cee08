// Stand-in for the indoor positioning provider (the IndoorAtlas SDK, which needs a device's sensors and its service): it never has a position.
package it.quanolio.shopping.ui.map.positioning

import android.content.Context
import com.quadarix.mapssdk.OnPositionUpdateListener
import com.quadarix.mapssdk.OnStateChangedListener
import com.quadarix.mapssdk.PositionProvider

class IndoorAtlasPositionProvider(@Suppress("UNUSED_PARAMETER") context: Context) : PositionProvider {
    private val positionListeners = mutableListOf<OnPositionUpdateListener>()
    private val stateListeners = mutableListOf<OnStateChangedListener>()
    private var running = false

    override fun startPositioning(arg: String?) {
        running = true
        positionListeners.forEach { it.onPositioningStarted(this) }
        // No positioning service is reachable, so the provider reports itself unavailable.
        stateListeners.forEach { it.onStateChanged(false) }
    }

    override fun stopPositioning(arg: String?) {
        running = false
    }

    override fun addOnPositionUpdateListener(listener: OnPositionUpdateListener) {
        positionListeners.add(listener)
    }

    override fun addOnStateChangedListener(listener: OnStateChangedListener) {
        stateListeners.add(listener)
    }

    override fun terminate() {
        running = false
        positionListeners.clear()
        stateListeners.clear()
    }
}
