/*
 * Declares the view, interactor and routing roles of the all-list screen and the module that
 * supplies the interactor and routing. The view exposes only its event stream and Android context,
 * the interactor logs search analytics, and routing shows a list fragment or opens search.
 */
package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable

import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

interface AllListContract {

    interface View : MvpView {
        val uiEvents: Observable<AllListsActivityUiEvents>
        override fun getContext(): Context
        override fun getArgs(): Bundle
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()

        override fun detach(keepState: Boolean)

        fun logSearchClicked(screen: ScreenEnum)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        /**
         * Shows the given list fragment, passing it the URLs, title, row type and screen it should
         * load.
         */
        fun startListFragment(fragment: EpoxyListFragment<*, *>, listFragmentData: ListFragmentData)

        override fun attach(context: MvpRouterContext)

        override fun detach(keepState: Boolean)

        override fun getRelatedContext(): Context?

        fun goToSearch(searchType: SearchResultType)

        override fun isContextAttached(): Boolean

    }

    class Module {

        /**
         * Each factory returns the instance already held by BaseModule when it is set, otherwise
         * builds a new one without storing it.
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
