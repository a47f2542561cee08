/*
 * Declares the contract that links the rows screen's view, interactor and routing, plus a module
 * that supplies default implementations of the last two. The view publishes UI events and receives
 * whole RowsState snapshots. The interactor pairs a cache read, a cache write and a web fetch for
 * the initial rows and for the list rows, and it also logs clicks. The routing opens detail
 * screens, item lists and the rewards tab.
 */
package it.quanolio.shopping.ui.rows

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.state.RowsState

interface RowsContract {

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            /**
             * Returns the interactor held by BaseModule when one is set. Otherwise it builds a new
             * RowsInteractor on every call, because the result is not stored.
             */
            override fun interactor(): Interactor = interactor ?: RowsInteractor()

            /**
             * Same fallback as the interactor: a stored routing wins, otherwise a fresh
             * RowsRouting is created on each call.
             */
            override fun routing(): Routing = routing ?: RowsRouting()
        }
    }

    /**
     * Along with the visibility events it inherits, the view supplies a uiEvents stream for input
     * and accepts a full RowsState through setState.
     */
    interface View : MvpView, HomeTabVisibilityEventsSource {

        override fun getContext(): Context

        override fun getArgs(): Bundle

        val uiEvents: Observable<UiEvent>

        fun setState(state: RowsState)

        fun showInitialLoadingSpinner(show: Boolean)

        fun showGoToRewardsDialog()
    }

    interface Interactor : MvpInteractor, RowsVisibilityEventsLogger {

        override fun attach()

        override fun detach(retainInstance: Boolean)

        fun getInitialDataFromCache(location: RowsLocation): CacheData<List<Row>>

        fun cacheInitialData(rowsList: List<Row>, location: RowsLocation)

        fun getInitialDataFromWeb(location: RowsLocation): Single<List<Row>>

        fun getListRowsDataFromCache(location: RowsLocation): CacheData<List<Row>>

        fun cacheListRowsData(rowsList: List<Row>, location: RowsLocation)

        /**
         * Takes only Row.List rows, unlike the location-based fetches, and fetches their data as a
         * separate step after the initial rows.
         */
        fun getListRowsDataFromWeb(rows: List<Row.List>): Single<List<Row>>

        fun logRowItemClicked(item: RowItem, row: Row)

        fun logSeeAllClicked(row: Row)

        fun isUserLoggedIn(): Boolean
    }

    interface Routing : MvpRouting<Activity> {

        override fun attach(routerContext: MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        fun goToRewardDetails(rewardId: Int, referrals: IntArray)

        fun goToEventDetails(eventId: Int, referrals: IntArray)

        fun goToPostDetails(postId: Int, referrals: IntArray)

        fun goToSinglesList(id: String, title: String, preview: String, rowType: RowType)

        fun goToRewardsTab()

        /**
         * Overload that also passes the row and a position, unlike the no-argument variant.
         */
        fun goToRewardsTab(destination: Row, pos: Int)

        fun goToFollowShopsList(id: Int, title: String, rowType: RowType)

        fun goToFilmDetails(url: String)

        override fun isContextAttached(): Boolean

        override fun getRelatedContext(): Context?
    }
}
