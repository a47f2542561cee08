/*
 * Implements the interactor by passing each of its three logging calls straight to the matching
 * function on Events. It keeps no state and passes no arguments.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

import com.mvp.core.base.interactor.BaseInteractor

import it.quanolio.shopping.util.events.model.Events

class AdjustDirectionsInteractor : BaseInteractor(), AdjustDirectionsContract.Interactor {
    override fun logClickedAdjustRoute() {
        Events.clickedAdjustRoute()
    }

    override fun logViewStopped() {
        Events.stopViewedAdjustRoute()
    }

    override fun logViewStarted() {
        Events.startViewedAdjustRoute()
    }
}
