package it.quanolio.shopping.ui.home.top.content_header

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Ties together the view, routing and interactor of the home content header.
 */
interface HomeContentHeaderContract {

    interface View : c.h.a.b.d.b_2, ILifeCycleEventsSource {

        override fun getContext(): Context

        fun getArgs(): Bundle?

        fun getUiEvents(): Observable<HomeContentHeaderEvents>

        fun showCurrentMallName(currentMallName: String)

        fun showMallsSelector()

        fun hideMallsSelector()

    }

    interface Routing : c.h.a.b.c.b_2<Activity> {

        override fun attach(routerContext: c.h.a.b.d.a)

        override fun detach(retainState: Boolean)

        fun getRelatedContext(): Context?

        fun isContextAttached(): Boolean

        fun openSearch()
        fun openMallSelector()

    }

    interface Interactor : c.h.a.b.a.b_2 {

        override fun attach()

        override fun detach(retainState: Boolean)

        /**
         * Decides whether the header shows the mall selector and keeps the current mall name
         * updated.
         */
        fun canListMalls(): Boolean

        /**
         * Never null; empty when no organization is set.
         */
        fun getCurrentMallName(): String

        fun logSearchClick(screen: AnalyticsEvent.ScreenEnum)

        fun logSelectMallClick()
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            /**
             * A registered interactor takes precedence; a new default one is built only when none
             * is returned.
             */
            override fun interactor(): Interactor = getInteractor() ?: HomeContentHeaderInteractor()

            /**
             * Same rule as for the interactor: the default routing is built only when none is
             * registered.
             */
            override fun routing(): Routing = getRouting() ?: HomeContentHeaderRouting()
        }
    }
}
