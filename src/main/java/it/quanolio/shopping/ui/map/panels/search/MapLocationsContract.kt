/*
 * Defines the MVP pieces for searching map locations. The view renders the search box, the
 * location list and the categories, and reports user actions as one event stream. The interactor
 * loads POIs, derives categories, maps locations to shops and logs analytics. The routing is bound
 * to an Activity. The module's companion provides the interactor and routing.
 */
package it.quanolio.shopping.ui.map.panels.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import com.quadarix.mapssdk.MPLocation
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface MapLocationsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor already held by the base module when it is non-null,
             * otherwise a new default one; routing below follows the same rule.
             */
            override fun interactor(): Interactor = interactor ?: MapLocationsInteractor()
            override fun routing(): Routing = routing ?: MapLocationsRouting()
        }
    }

    interface View : MvpView, ILifeCycleEventsSource {

        @NonNull override fun getContext(): Context

        /**
         * The single stream through which the view reports query edits, clear taps, location
         * selections and category taps.
         */
        fun getUiEvents(): Observable<MapLocationsEvents>

        override fun getArgs(): Bundle

        fun setupSearchView()
        fun setFocusOnSearchView()
        fun clearSearchQuery()
        fun setSearchHint(hint: String)
        fun showClearTextButton()
        fun hideClearTextButton()

        /**
         * The list may mix the user-location entry with POIs, since both are MapLocation.
         */
        fun showLocations(locations: List<MapLocation>)
        fun showListLoading(isLoading: Boolean)
        fun showNoResultsInfo(message: String)
        fun hideNoResultsInfo()
        fun displayError()
        fun scrollLocationsListToTop()

        fun showCategories(categories: List<MapSearchCategory>)
        fun clearCategoriesSelection()
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)

        /**
         * Query and category are each nullable, so a search can run with either one, both or
         * neither; the POIs arrive asynchronously as one list.
         */
        fun getPOILocations(query: String?, category: MapSearchCategory?): Single<List<MapLocation.POI>>

        /**
         * Synchronous, unlike the POI search: categories are built from SDK locations the caller
         * already has.
         */
        fun getCategories(locations: List<MPLocation>): List<MapSearchCategory>
        /**
         * Nullable result, so callers must handle a location that has no matching shop.
         */
        fun getShopByLocationId(locationId: String): Shop?

        fun logScreenVisibility(isVisible: Boolean)
        fun logSearch(query: String)
        /**
         * The query is nullable because a location can be picked without any search text.
         */
        fun logLocationClick(location: MPLocation, query: String?)
        fun logUserLocationClick()
        fun logCategoryClick(categoryName: String)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(target: MvpRouterContext)
        override fun detach(retainInstance: Boolean)

        override fun isContextAttached(): Boolean
        @Nullable override fun getRelatedContext(): Context?
    }
}
