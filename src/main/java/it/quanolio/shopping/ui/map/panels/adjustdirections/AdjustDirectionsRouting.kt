package it.quanolio.shopping.ui.map.panels.adjustdirections

import android.app.Activity
import com.arch.mvp.base.routing.MvpRouting

/**
 * Adds no behavior. The presenter navigates by sending shared map bus events.
 */
class AdjustDirectionsRouting :
    MvpRouting<Activity>(), AdjustDirectionsContract.Routing
