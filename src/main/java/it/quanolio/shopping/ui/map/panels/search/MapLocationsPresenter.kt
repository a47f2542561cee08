/*
 * Drives a map search panel that lists points of interest, filters them by typed query and chosen
 * category, and turns a tapped location into an event on the shared map bus. attachView wires
 * three sources: the view's UI events, its lifecycle events and the shared map event bus. Query
 * and category events are combined, fetched through the interactor, sorted when there is no query,
 * optionally prefixed with the user's own location, and shown. The handlers share mutable state:
 * the panel-state and adjust-directions handlers set itemClickSharedEvent, which the click handler
 * reads, and showItems writes the query and category that the sorting and user-location checks
 * read.
 */
package it.quanolio.shopping.ui.map.panels.search

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.eventbus.ISharedMapEventsBus
import it.quanolio.shopping.ui.map.eventbus.SharedMapEvents
import it.quanolio.shopping.ui.map.panels.MapPanelState
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

internal class MapLocationsPresenter :
    BaseMvpPresenter<MapLocationsContract.View, MapLocationsContract.Interactor, MapLocationsContract.Routing>(),
    MvpPresenter<MapLocationsContract.View>, KoinComponent {

    internal val resourcesProvider by inject<IResourceProvider>()
    private val sharedMapEventsBus by inject<ISharedMapEventsBus>()

    // Builds the shared map event that is sent when a location of the list is clicked
    internal var itemClickSharedEvent: ((MapLocation) -> SharedMapEvents)? = null
    /**
     * Set by panelStateChanged, true only when the panel entered SEARCH from ADJUST_DIRECTIONS;
     * read by shouldAddUserLocationItem.
     */
    internal var shouldAddMyLocationItem = false
    /**
     * True while the panel state is SEARCH, so resume and pause only log visibility when the
     * search panel is actually showing.
     */
    private var isOnScreen = false

    /**
     * Trimmed query written by showItems; stays null until the first query event, and null or
     * blank makes sortLocationsIfQueryIsEmpty sort by name.
     */
    private var currentSearchQuery: String? = null
    private var selectedCategory: MapSearchCategory? = null

    private fun clearQueryChanged(events: Observable<MapLocationsEvents>) =
        events.ofType(MapLocationsEvents.ClearSearchClicked::class.java)
            .subscribeSafe { view?.clearSearchQuery() }

    /**
     * Only POI entries contribute their locations; a UserLocation entry in the input is dropped
     * before categories are derived.
     */
    private fun getAllCategories(poiLocations: List<MapLocation>): List<MapSearchCategory> {
        val sortedLocations =
            poiLocations.filterIsInstance<MapLocation.POI>().map { it.location }
        return interactor.getCategories(sortedLocations)
    }

    private fun handleAdjustDestinationClick(view: MapLocationsContract.View, events: Observable<SharedMapEvents>) =
        events.ofType(SharedMapEvents.AdjustDirectionsDestinationClicked::class.java)
            .subscribeSafe {
                // From here on a tapped location is sent as a destination choice;
                // panelStateChanged restores the POI-selected mapping when the panel later enters
                // SEARCH from any state other than ADJUST_DIRECTIONS.
                itemClickSharedEvent = { SharedMapEvents.LocationsListDestinationSelected(it) }
                view.setSearchHint(resourcesProvider.getString(R.string.choose_destination))
            }

    private fun handleAdjustOriginClick(view: MapLocationsContract.View, events: Observable<SharedMapEvents>) =
        events.ofType(SharedMapEvents.AdjustDirectionsOriginClicked::class.java)
            .subscribeSafe {
                itemClickSharedEvent = { SharedMapEvents.LocationsListOriginSelected(it) }
                view.setSearchHint(resourcesProvider.getString(R.string.choose_starting_point))
            }

    /**
     * Analytics logging runs on the computation scheduler and the bus send on the main thread; if
     * itemClickSharedEvent is still null the tap sends nothing.
     */
    private fun handleSearchLocationClick(events: Observable<MapLocationsEvents>) =
        events.ofType(MapLocationsEvents.MapLocationSelected::class.java)
            .subscribeOn(Schedulers.computation())
            .map { it.selectedLocation }
            .doOnNext {
                when (it) {
                    MapLocation.UserLocation -> interactor.logUserLocationClick()
                    is MapLocation.POI -> interactor.logLocationClick(it.location, currentSearchQuery)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { loc -> itemClickSharedEvent?.invoke(loc)?.let { event -> sharedMapEventsBus.send(event) } }

    /**
     * Each location-data event reloads every POI with no query and no category, so the category
     * list always reflects the full, unfiltered set.
     */
    private fun initialSetup(events: Observable<SharedMapEvents>) =
        events.ofType(SharedMapEvents.MPLocationDataAvailable::class.java)
            .subscribeOn(Schedulers.io())
            .flatMapSingle { interactor.getPOILocations(null, null) }
            .map { getAllCategories(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { categories ->
                view?.setupSearchView()
                view?.showCategories(categories)
            }

    private fun lifecycleEventEmitted(lifecycleEvents: Observable<ViewLifecycleEvent>) =
        lifecycleEvents.ofType(ViewLifecycleEvent::class.java)
            .subscribeSafe {
                // Lifecycle events other than AfterOnResume and BeforeOnPause are ignored, and
                // nothing is logged while the panel is off screen.
                if (it == ViewLifecycleEvent.AfterOnResume) {
                    if (isOnScreen) interactor.logScreenVisibility(true)
                } else if (it == ViewLifecycleEvent.BeforeOnPause) {
                    if (isOnScreen) interactor.logScreenVisibility(false)
                }
            }

    /**
     * Only the last query typed within one quiet second is logged, e.g. typing "caf" then "cafe"
     * quickly logs just "cafe"; trimming happens after the debounce.
     */
    private fun logQueryChange(events: Observable<MapLocationsEvents>) =
        events.ofType(MapLocationsEvents.SearchQueryChanged::class.java)
            .subscribeOn(Schedulers.io())
            .debounce(1, TimeUnit.SECONDS)
            .map { it.searchQuery.trim() }
            .subscribeSafe { query -> interactor.logSearch(query) }

    private fun panelStateChanged(
        view: MapLocationsContract.View,
        events: Observable<SharedMapEvents>
    ) = events.ofType(SharedMapEvents.PanelStateChanged::class.java)
        .doOnNext {
            // Transitions that neither enter nor leave SEARCH leave state untouched and are then
            // removed by the filter below.
            if (it.newState == MapPanelState.SEARCH) {
                isOnScreen = true
                interactor.logScreenVisibility(true)
            } else if (it.oldState == MapPanelState.SEARCH) {
                isOnScreen = false
                interactor.logScreenVisibility(false)
                // Leaving SEARCH resets category and query in the view so the next visit starts
                // clean.
                view.clearCategoriesSelection()
                view.clearSearchQuery()
            }
        }
        .filter { it.newState == MapPanelState.SEARCH }
        .flatMapSingle { stateChange ->
            interactor.getPOILocations(null, null)
                .observeOn(Schedulers.computation())
                .map { sortLocationsIfQueryIsEmpty(it) }
                .map { allLocations ->
                    var filteredLocations: List<MapLocation> = allLocations
                    // Coming from ADJUST_DIRECTIONS, the list gets a leading "my location" entry
                    // and the origin/destination click mapping set by the adjust handlers is kept.
                    if (stateChange.oldState == MapPanelState.ADJUST_DIRECTIONS) {
                        shouldAddMyLocationItem = true
                        val userLocations = mutableListOf<MapLocation>(MapLocation.UserLocation)
                        userLocations.addAll(allLocations)
                        filteredLocations = userLocations
                    } else {
                        shouldAddMyLocationItem = false
                        // This map runs on the computation scheduler, so the click mapping and the
                        // view hint are updated by posting to the main thread instead.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            itemClickSharedEvent =
                                { SharedMapEvents.POIListPOISelected(it) }
                            view.setSearchHint(resourcesProvider.getString(R.string.search_placeholder))
                        }
                    }
                    filteredLocations
                }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { locations ->
            view.showListLoading(false)
            view.showLocations(locations)
            view.scrollLocationsListToTop()
        }

    /**
     * All three must hold, e.g. after adjusting directions the entry shows under category All with
     * an empty query, but typing "a" or picking another category removes it.
     */
    private fun shouldAddUserLocationItem() =
        shouldAddMyLocationItem
                && currentSearchQuery.isNullOrEmpty()
            && selectedCategory is MapSearchCategory.All

    /**
     * combineLatest emits only after at least one query and one category event, then re-fetches on
     * every new value of either, pairing it with the latest value of the other.
     */
    private fun showItems(view: MapLocationsContract.View, uiEvents: Observable<MapLocationsEvents>) =
        Observable.combineLatest(
            uiEvents.ofType(MapLocationsEvents.SearchQueryChanged::class.java)
                .map { it.searchQuery.trim() }
                .doOnNext {
                    // The clear button tracks the trimmed text, so a query of only spaces hides
                    // it.
                    if (it.isNotEmpty())
                        view.showClearTextButton()
                    else
                        view.hideClearTextButton()
                }
                .doOnNext { currentSearchQuery = it },
            uiEvents.ofType(MapLocationsEvents.LocationCategoryClicked::class.java)
                .map { it.selectedCategory }
                .doOnNext { selectedCategory = it }
                .observeOn(Schedulers.io())
                .doOnNext { interactor.logCategoryClick(it.name) },
            BiFunction { lastQuery: String, lastCategory: MapSearchCategory ->
                lastQuery to lastCategory
            })
            .subscribeOn(Schedulers.io())
            .flatMapSingle {
                // Each combined pair triggers a filtered fetch; retry below resubscribes on an
                // error from here, so only errors in later steps reach the error callback.
                interactor.getPOILocations(it.first, it.second)
                    .subscribeOn(Schedulers.io())
            }
            .retry()
            .observeOn(Schedulers.computation())
            .map { sortLocationsIfQueryIsEmpty(it) }
            .map { poiLocations ->
                if (shouldAddUserLocationItem()) {
                    // The user location always goes first, ahead of the sorted POIs.
                    val allLocations = mutableListOf<MapLocation>(MapLocation.UserLocation)
                    allLocations.addAll(poiLocations)
                    allLocations
                } else {
                    poiLocations
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.showListLoading(false)
                // Any earlier no-results message is hidden before each new list, then shown again
                // only if this result is empty.
                view.hideNoResultsInfo()
                view.showLocations(response)

                if (response.isEmpty())
                    // The message is shown only when a query has been recorded; otherwise only an
                    // empty list appears.
                    currentSearchQuery?.let { view.showNoResultsInfo(it) }
                else
                    view.scrollLocationsListToTop()
            }, {
                view.displayError()
            })

    /**
     * Focuses the search field each time the panel enters SEARCH, but only once location data has
     * been announced at least once.
     */
    private fun showKeyboard(
        view: MapLocationsContract.View,
        sharedMapEvents: Observable<SharedMapEvents>
    ) =
        Observable.combineLatest(
            sharedMapEvents.ofType(SharedMapEvents.PanelStateChanged::class.java)
                .filter { it.newState == MapPanelState.SEARCH },
            sharedMapEvents
                .ofType(SharedMapEvents.MPLocationDataAvailable::class.java)
                .distinctUntilChanged(),
            BiFunction { _: SharedMapEvents.PanelStateChanged, _: SharedMapEvents.MPLocationDataAvailable -> })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                view.setFocusOnSearchView()
            }

    /**
     * With a null or blank query the list is sorted by name, e.g. "Pharmacy","Bakery" becomes
     * "Bakery","Pharmacy"; with a query the interactor's order is kept.
     */
    internal fun sortLocationsIfQueryIsEmpty(locations: List<MapLocation.POI>) =
        if (currentSearchQuery.isNullOrBlank())
            locations.sortedBy { it.location.name }
        else
            locations

    override fun attachView(view: MapLocationsContract.View?) {
        // The base class attaches the view first, so handlers that read the view property see it.
        super.attachView(view)
        view?.run {
            // The loading indicator stays on until the first list is delivered by showItems or
            // panelStateChanged.
            showListLoading(true)
            with(getUiEvents()) {
                listOf(
                    logQueryChange(this),
                    clearQueryChanged(this),
                    handleSearchLocationClick(this),
                    showItems(view, this)
                ).forEach(::addSubscription)
            }

            // Each subscription goes through addSubscription so it is tracked with the others
            // registered here.
            addSubscription(lifecycleEventEmitted(lifecycleEvents))

            with(sharedMapEventsBus.toObservable()) {
                addSubscription(showKeyboard(view, this))
                addSubscription(panelStateChanged(view, this))
                addSubscription(initialSetup(this))
                // this@run is the attached view, since inside with() this refers to the bus
                // observable.
                addSubscription(handleAdjustOriginClick(this@run, this))
                addSubscription(handleAdjustDestinationClick(this@run, this))
            }
        }
    }

    override fun createInteractor() = MapLocationsContract.Module.interactor()

    override fun createRouting() = MapLocationsContract.Module.routing()
}
