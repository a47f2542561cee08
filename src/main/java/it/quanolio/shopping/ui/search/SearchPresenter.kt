/*
 * Drives a search screen: it turns the view's typed text into searches, shows the results, and
 * routes taps on result items. Each accepted query clears the list and shows loading. On the io
 * scheduler it then starts a primary request and a related request, and their result lists reach
 * the main thread in that order. latestQuery and hasPrimaryResult are shared by the pipeline's
 * steps, so later steps and the error handler know whether the primary list was already shown.
 * Item taps open a detail screen from locally stored data when it is present, otherwise after a
 * network fetch.
 */
package it.quanolio.shopping.ui.search

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import io.realm.RealmModel
import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.search.SearchContract.Interactor
import it.quanolio.shopping.ui.search.SearchContract.Routing
import it.quanolio.shopping.ui.search.SearchContract.View
import it.quanolio.shopping.ui.search.error.SearchRelatedRequestError
import it.quanolio.shopping.util.PostHTMLCacheManager
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.subscribeSafe
import java.util.concurrent.TimeUnit

class SearchPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<View, Interactor, Routing>(), com.mvp.core.contract.presenter.MvpPresenter<View> {

    /**
     * Set for each accepted query; read for the no-results text and for click logging.
     */
    var latestQuery: String = ""
    /**
     * Reset per query and set only when a primary list with items is displayed; it decides whether
     * later failures or empty lists may show the no-results info.
     */
    private var hasPrimaryResult = false

    /**
     * Returns null when the view is null, so the ?. chain in attachView builds nothing. The clear
     * button is toggled on every raw keystroke, before the debounce and the trim: "  " shows the
     * button but becomes "". Trimming before distinctUntilChanged means "cat" followed by "cat "
     * emits only once.
     */
    private fun searchQueryChange(view: View?): Observable<String>? {
        return view?.searchTextChanged
            ?.doOnNext { t ->
                if (t.isNotEmpty()) {
                    view.showClearTextButton()
                } else {
                    view.hideClearTextButton()
                }
            }
            ?.debounce(300, TimeUnit.MILLISECONDS)
            ?.map { t -> t.trim() }
            ?.distinctUntilChanged()
    }

    override fun createInteractor(): Interactor {
        return SearchContract.Module.interactor()
    }

    override fun createRouting(): Routing {
        return SearchContract.Module.routing()
    }

    override fun attachView(mvpView: View?) {

        mvpView?.let { searchView ->

            val searchDisposable = searchQueryChange(searchView)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext { searchView.clearAllItems() }
                ?.filter { t: String ->
                    val isQueryEmpty = t.isBlank()
                    // A blank query shows the empty-query info and is dropped, so no request runs
                    // and the list stays cleared.
                    if (isQueryEmpty) {
                        searchView.showEmptyQueryInfo()
                    }
                    !isQueryEmpty
                }
                ?.doOnNext { query: String ->
                    latestQuery = query
                    // Reset here so that a primary success from the previous query cannot hide the
                    // no-results info for this one.
                    hasPrimaryResult = false
                    searchView.hideInfoTexts()
                    searchView.showLoading(true)
                }
                ?.observeOn(Schedulers.io())
                ?.switchMap { query: String ->
                    var primaryRequest = interactor.makePrimaryRequest(
                        query = query,
                        primaryType = searchView.primarySearchType
                    )
                    // Related failures are wrapped in SearchRelatedRequestError so doOnError can
                    // tell them apart from primary failures, which stay unwrapped. Results whose
                    // group is unknown are removed.
                    val relatedRequest = interactor.makeRelatedRequest(
                        query = query,
                        formerType = searchView.primarySearchType
                    )
                        .onErrorResumeNext { throwable: Throwable -> Single.error(SearchRelatedRequestError(throwable)) }
                        .map { results: List<SearchResult> ->
                            results.filter { it.group != SearchResultType.unknown }
                        }
                    // switchMap disposes the previous query's requests when a new query arrives.
                    // concatArrayEagerDelayError subscribes to both requests at once but emits the
                    // primary list first. Errors are held back until both requests finish, and
                    // failures from both arrive combined as a CompositeException.
                    return@switchMap Observable.concatArrayEagerDelayError(
                        primaryRequest.toObservable(),
                        relatedRequest.toObservable()
                    )
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError { throwable: Throwable ->
                    when (throwable) {
                        is CompositeException -> {
                            // Both requests failed.
                            searchView.displayError()
                            searchView.showLoading(false)
                            searchView.showNoResultsInfo(latestQuery)
                        }
                        is SearchRelatedRequestError ->{
                            // Only the related request failed. If the primary list is already on
                            // screen, it is left there with no error.
                            searchView.showLoading(false)
                            if (!hasPrimaryResult) {
                                searchView.displayError()
                                searchView.showNoResultsInfo(latestQuery)
                            }
                        }
                        else -> {
                            // Only the primary request failed.
                            searchView.displayError()
                        }
                    }
                }
                ?.retry()
                ?.subscribe { results: List<SearchResult> ->
                    if (results.isNotEmpty()) {
                        // A list whose first result group has the same name as primarySearchType
                        // counts as the primary response; any other list is the related one.
                        // Loading stays on after a primary list, because the related list still
                        // follows.
                        val primaryResult = results[0]
                        if (primaryResult.group.name == searchView.primarySearchType) {
                            //Primary search with actual results
                            if (primaryResult.items.isNotEmpty()) {
                                // Set only when the primary result has items; an empty primary
                                // list is not displayed.
                                hasPrimaryResult = true
                                searchView.displayPrimaryResponse(newSection = interactor.makeSection(primaryResult))
                            }
                        } else {
                            //Related search with actual results
                            searchView.showLoading(false)
                            // Each result yields a list of sections, and these are flattened into
                            // one list for display.
                            val related = results.map {
                                interactor.makeSection(it)
                            }.flatten()
                            searchView.displayRelatedResponse(related)
                        }
                    } else {
                        //no result set
                        searchView.showLoading(false)
                        // An empty list means no results. No-results info appears only if no
                        // primary list was displayed, for example when the primary list had no
                        // items and the related list is empty.
                        if (!hasPrimaryResult) {
                            searchView.showNoResultsInfo(latestQuery)
                        }
                    }
                }

            // The retry placed before subscribe resubscribes to the chain after each error, so a
            // failed search does not end the subscription.
            addSubscription(searchDisposable)

            //Button to clear search text clicked
            addSubscription(searchView.clearTextClicked.subscribeSafe {
                searchView.clearSearchText()
            })

            // Every click is logged with the current query before any navigation.
            addSubscription(searchView.itemClicked.subscribeSafe { item: SearchSectionItem ->
                interactor.logResultItemClick(index = item.id, resultType = item.type, currentQuery = latestQuery)
                when (item.type) {
                    SearchResultType.shops -> {
                        // A shop opens its details when it has any; otherwise its posts open only
                        // if it has active posts, and else the click does nothing.
                        when (interactor.shopHasDetails(shopId = item.id)) {
                            true -> {
                                openObjectDetails<Shop>(item.id)
                            }
                            else -> {
                                if (interactor.shopHasActivePosts(shopId = item.id)) {
                                    routing.goToShopPosts(item.id)
                                } else Unit
                            }
                        }
                    }
                    SearchResultType.films -> {
                        routing.goToFilms()
                    }
                    SearchResultType.posts -> {
                        // The callback that caches the post's HTML goes only to the network fetch,
                        // so a post already stored locally is opened without this step.
                        openObjectDetails<Post>(item.id) { post: Post ->
                            PostHTMLCacheManager.saveHtmlForPost(searchView.context, post)
                        }
                    }
                    SearchResultType.prizes -> {
                        openObjectDetails<Reward>(item.id)
                    }
                    SearchResultType.activities -> {
                        openObjectDetails<Event>(item.id)
                    }
                    // Unknown items do nothing; .exhaustive makes the when cover every type.
                    SearchResultType.unknown -> {
                    }
                }.exhaustive
            })

            addSubscription(searchView.itemActionClicked.subscribeSafe(onNext = { item: SearchSectionItem ->
                when (item.type) {
                    SearchResultType.shops -> {
                        // Only shop items respond to the action button, by toggling the shop
                        // subscription.
                        interactor.toggleShopSubscription(searchView.context, item.id, searchView.screen)
                    }
                    else -> {
                    }
                }
            }))

            //Lifecycle.Event.ON_START
            addSubscription(searchView.onStartCalled.subscribeSafe {
                // Logs the screen's start and stop views.
                interactor.logStartView(searchView.screen)
            })

            //Lifecycle.Event.ON_STOP
            addSubscription(searchView.onStopCalled.subscribeSafe {
                interactor.logStopView(searchView.screen)
            })
        }

        // The base attach runs after every subscription has been added.
        super.attachView(mvpView)
    }

    // Opens the stored item if present, otherwise fetches it from the network first
    private inline fun <reified T : RealmModel> openObjectDetails(id: Int, noinline onResult: ((T) -> Unit)? = null) {
        // The reified T lets T::class select the stored model type to look up by id.
        when (val item = interactor.getItemFromDisc(id, T::class)) {
            null -> {
                // The network result may be null, and navigation happens only for a non-null item.
                // A failed fetch shows the error on the view, if one is attached.
                interactor.getItemFromNetwork(id, T::class, onResult)
                    .subscribe({
                        it?.let { routing.goToDetails(it) }
                    }, { error ->
                        this.view?.displayError()
                    })
            }
            else -> {
                routing.goToDetails(item)
            }
        }
    }
}
