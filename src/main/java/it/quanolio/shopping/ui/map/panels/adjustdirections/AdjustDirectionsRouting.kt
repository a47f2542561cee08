/*
 * Routing for the adjust-directions panel, bound to an Activity and adding no members.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class AdjustDirectionsRouting :
    BaseMvpRouting<Activity>(), AdjustDirectionsContract.Routing
