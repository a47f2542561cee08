/*
 * Declares the pieces of the activities list screen. The fragment is the View and shows Event
 * rows, the Interactor loads them from a data URL, and the Routing opens an event's details. The
 * Module companion supplies the Interactor and Routing implementations to the presenter.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import android.app.Activity

import com.mvp.core.contract.routing.MvpRouting

import io.reactivex.Single

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView

interface ActivitiesListContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the interactor already held by BaseModule when there is one, and otherwise
             * builds a new default instance; routing() below follows the same rule.
             */
            override fun interactor(): Interactor = getInteractor() ?: ActivitiesListInteractor()
            override fun routing(): Routing = getRouting() ?: ActivitiesListRouting()
        }
    }

    interface View : ViperEpoxyListView<Event>

    interface Interactor : ViperEpoxyListInteractor<Event> {
        fun getItems(dataUrl: String): Single<List<Event>>
    }

    interface Routing : MvpRouting<Activity> {
        fun goToEventSingle(eventId: Int, idsToLoad: IntArray)
    }
}
