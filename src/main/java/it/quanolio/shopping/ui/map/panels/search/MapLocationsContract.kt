package it.quanolio.shopping.ui.map.panels.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import c.h.a.b.d.a
import c.h.a.b.d.b_2
import com.quadarix.mapssdk.MPLocation
import e.a.p
import e.a.y
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface MapLocationsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance already held when one is set; otherwise builds a new one on every
             * call.
             */
            override fun interactor(): Interactor = interactor ?: MapLocationsInteractor()
            override fun routing(): Routing = routing ?: MapLocationsRouting()
        }
    }

    interface View : b_2, ILifeCycleEventsSource {

        /**
         * Overrides the inherited context so that callers can rely on it being non-null.
         */
        @get:NonNull override val context: Context

        /**
         * Every user action on this screen reaches the rest of the code through this stream.
         */
        val uiEvents: p<MapLocationsEvents>

        val args: Bundle

        fun setupSearchView()
        fun setFocusOnSearchView()
        fun clearSearchQuery()
        fun setSearchHint(hint: String)
        fun showClearTextButton()
        fun hideClearTextButton()

        /**
         * Replaces the shown list; entries may mix the user location item and POIs.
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

    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()
        override fun detach(isFinishing: Boolean)

        fun getPOILocations(query: String, category: MapSearchCategory): y<List<MapLocation.POI>>

        fun getCategories(locations: List<MPLocation>): List<MapSearchCategory>
        /**
         * Null when no shop matches the given location id.
         */
        fun getShopByLocationId(locationId: String): Shop?

        fun logScreenVisibility(isVisible: Boolean)
        fun logSearch(query: String)
        fun logLocationClick(location: MPLocation, query: String?)
        fun logUserLocationClick()
        fun logCategoryClick(categoryName: String)
    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(target: a)
        override fun detach(isFinishing: Boolean)

        val isContextAttached: Boolean
        @Nullable val relatedContext: Context?
    }
}
