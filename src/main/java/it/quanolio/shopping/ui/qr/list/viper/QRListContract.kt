/*
 * Declares the view, interactor and routing roles of the QR region list screen. The view emits
 * click events and lifecycle events and shows the list. The interactor supplies today's QR regions
 * and logs expand and collapse actions.
 */
package it.quanolio.shopping.ui.qr.list.viper

import android.app.Activity
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.qr.list.QRListViewEvents
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface QRListContract {

    interface View : com.mvp.core.contract.view.MvpView, ILifeCycleEventsSource {
        val viewEvents: Observable<QRListViewEvents>
        fun showRegions(qrRegions: List<QRRegionsListItem>)
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        fun getQRRegionsForToday(): List<QRRegionsListItem>
        fun logItemExpanded(id: Int)
        fun logItemCollapsed(id: Int)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity>

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * A preassigned interactor or routing takes precedence; when none is set, each call
             * creates a new default instance.
             */
            override fun interactor(): Interactor = interactor ?: QRListInteractor()
            override fun routing(): Routing = routing ?: QRListRouting()
        }
    }
}
