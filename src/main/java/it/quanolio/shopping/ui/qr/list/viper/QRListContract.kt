package it.quanolio.shopping.ui.qr.list.viper

import android.app.Activity
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.qr.list.QRListViewEvents
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface QRListContract {

    interface View : c.h.a.b.d.b, ILifeCycleEventsSource {
        val viewEvents: Observable<QRListViewEvents>
        fun showRegions(qrRegions: List<QRRegionsListItem>)
    }

    interface Interactor : c.h.a.b.a.b {
        fun getQRRegionsForToday(): List<QRRegionsListItem>
        fun logItemExpanded(id: Int)
        fun logItemCollapsed(id: Int)
    }

    interface Routing : c.h.a.b.c.b<Activity>

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the stored interactor when non-null; otherwise a new QRListInteractor is
             * created on every call.
             */
            override fun interactor(): Interactor = interactor ?: QRListInteractor()
            /**
             * The same fallback applies to routing.
             */
            override fun routing(): Routing = routing ?: QRListRouting()
        }
    }
}
