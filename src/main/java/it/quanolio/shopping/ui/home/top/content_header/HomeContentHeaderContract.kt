/*
 * Declares the view, routing and interactor sides of the home content header and supplies their
 * default implementations. The presenter receives UI events from the view, asks the interactor for
 * mall data and analytics logging, and calls routing to navigate. The module's getters let
 * instances already held by the base module take the place of the defaults.
 */
package it.quanolio.shopping.ui.home.top.content_header

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.util.events.AnalyticsEvent

interface HomeContentHeaderContract {

    interface View : com.mvp.core.contract.view.MvpView, ILifeCycleEventsSource {

        override fun getContext(): Context

        override fun getArgs(): Bundle?

        fun getUiEvents(): Observable<HomeContentHeaderEvents>

        fun showCurrentMallName(currentMallName: String)

        fun showMallsSelector()

        fun hideMallsSelector()

    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {

        override fun attach(routerContext: com.mvp.core.contract.view.MvpRouterContext)

        override fun detach(retainState: Boolean)

        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean

        fun openSearch()
        fun openMallSelector()

    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        override fun attach()

        override fun detach(retainState: Boolean)

        /**
         * Decides whether the presenter shows or hides the mall selector.
         */
        fun canListMalls(): Boolean

        fun getCurrentMallName(): String

        fun logSearchClick(screen: AnalyticsEvent.ScreenEnum)

        fun logSelectMallClick()
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            /**
             * Returns the interactor already held by the base module when getInteractor is not
             * null, otherwise a new HomeContentHeaderInteractor on each call.
             */
            override fun interactor(): Interactor = getInteractor() ?: HomeContentHeaderInteractor()

            override fun routing(): Routing = getRouting() ?: HomeContentHeaderRouting()
        }
    }
}
