/*
 * Backs the map search panel by turning QuadaRix locations into a sorted category list, running
 * QuadaRix location queries wrapped in an RxJava Single, finding the Realm Shop for a location id,
 * and forwarding panel actions to analytics. Realm, the events logger and the resource provider
 * are resolved lazily through Koin on first use.
 */
package it.quanolio.shopping.ui.map.panels.search

import com.mvp.core.base.interactor.BaseInteractor
import com.quadarix.mapssdk.MPFilter
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.MPQuery
import com.quadarix.mapssdk.QuadaRix
import com.quadarix.mapssdk.OnLocationsReadyListener
import com.quadarix.mapssdk.errors.MIError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.realm.Realm
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.resource.IResourceProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapLocationsInteractor : BaseInteractor(), MapLocationsContract.Interactor, KoinComponent {
    /**
     * Realm instances are thread-confined, so getShopByLocationId has to run on the thread where
     * this instance was first resolved.
     */
    private val realm: Realm by inject()
    private val eventLogger: IEventsLogger by inject()
    private val resourcesProvider: IResourceProvider by inject()

    /**
     * Labels each distinct category key with its QuadaRix display name, or with the key itself
     * if none is found, then sorts by label. "All" is always put first and selected, so empty
     * input still yields a one-item list.
     */
    override fun getCategories(locations: List<MPLocation>): List<MapSearchCategory> {
        // Fetched once per call; when QuadaRix returns no category map, each label falls back to
        // its raw key.
        val categories = QuadaRix.getCategories()
        // Example: locations tagged [a, b] and [b, c] yield the keys a, b, c once each. Sorting
        // uses the display label, not the key.
        return locations
            .flatMap { it.categories.orEmpty().toList() }
            .distinct()
            .map { MapSearchCategory.Category(it, categories?.getValue(it) ?: it) }
            .sortedBy { it.value }
            .toMutableList<MapSearchCategory>()
            .apply { add(0, MapSearchCategory.All(resourcesProvider.getString(R.string.all), true)) }
    }

    /**
     * Only a concrete Category narrows the query; All or null passes a null category list to
     * MPFilter.
     */
    override fun getPOILocations(query: String?, category: MapSearchCategory?): Single<List<MapLocation.POI>> {
        val categoriesList = when (category) {
            is MapSearchCategory.Category -> listOf(category.name)
            is MapSearchCategory.All, null -> null
        }

        // Each subscription starts a new QuadaRix request, and the listener resolves the Single
        // with one of three outcomes.
        return Single.create { observer: SingleEmitter<List<MapLocation.POI>> ->
            QuadaRix.getLocationsAsync(
                MPQuery.Builder().setQuery(query).build(),
                MPFilter.Builder().setCategories(categoriesList).build(),
                OnLocationsReadyListener { results: List<MPLocation>?, mpError: MIError? ->
                    when {
                        // An SDK error wins over any results delivered with it; only its message
                        // survives, wrapped in a plain Throwable.
                        mpError != null -> observer.onError(Throwable(mpError.message))
                        // Each MPLocation is wrapped as a POI; a null result with no error gives
                        // an empty list instead of a failure.
                        results != null -> observer.onSuccess(results.map { MapLocation.POI(it) })
                        else -> observer.onSuccess(emptyList())
                    }
                })
        }
    }

    // first shop whose "locationId" field matches
    override fun getShopByLocationId(locationId: String): Shop? = realm.where(Shop::class.java)
        .equalTo("locationId", locationId)
        .findFirst()

    // Analytics
    override fun logSearch(query: String) = eventLogger.logMapSearch(query)
    override fun logCategoryClick(categoryName: String) = eventLogger.logMapCategoryClick(categoryName)
    /**
     * Logs the location's id and name together with the optional category name.
     */
    override fun logLocationClick(location: MPLocation, category: String?) =
        eventLogger.logMapLocationClick(location.id, location.name, category)

    override fun logUserLocationClick() = eventLogger.logMapUserLocationClick()
    /**
     * Passing true starts the LOCATIONS screen view and passing false stops it, so each open call
     * should be paired with a close.
     */
    override fun logScreenVisibility(open: Boolean) = when (open) {
        true -> Events.startView(AnalyticsEvent.ScreenEnum.LOCATIONS)
        false -> Events.stopView(AnalyticsEvent.ScreenEnum.LOCATIONS)
    }
}
