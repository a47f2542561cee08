package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Context
import android.os.Bundle

import c.h.a.b.d.a
import c.h.a.b.d.b_2

import e.a.Observable

import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

/**
 * Defines the View, Interactor and Routing contract for the see-all list screen.
 */
interface AllListContract {

    interface View : b_2 {
        val uiEvents: Observable<AllListsActivityUiEvents>
        override fun getContext(): Context
        fun getArgs(): Bundle
    }

    /**
     * Logs analytics for the list screen.
     */
    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()

        override fun detach(keepState: Boolean)

        fun logSearchClicked(screen: ScreenEnum)
    }

    /**
     * Navigates from the list screen: it hosts the list fragment and opens search.
     */
    interface Routing : c.h.a.b.c.b_2<Activity> {
        fun startListFragment(fragment: EpoxyListFragment<*, *>, listFragmentData: ListFragmentData)

        override fun attach(context: a)

        override fun detach(keepState: Boolean)

        fun getRelatedContext(): Context?

        fun goToSearch(searchType: SearchResultType)

        fun isContextAttached(): Boolean

    }

    class Module {

        /**
         * A value already held by BaseModule takes precedence. Otherwise each call builds a new
         * instance.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor ?: AllListInteractor()
            }

            override fun routing(): Routing {
                return routing ?: AllListRouting()
            }
        }
    }
}
