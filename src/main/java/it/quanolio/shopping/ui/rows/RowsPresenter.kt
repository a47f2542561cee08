/*
 * Drives the rows screen. On resume or retry it loads rows through the interactor, choosing cache
 * or web by cache freshness. It shows them in two steps: first the initial rows, then the same
 * rows with each List row replaced by its fetched content. Loading progress reaches the view as
 * RowsState values, including a "taking longer" state after 8 seconds. Clicks become analytics
 * logs and navigation through routing. displayedRows holds what was last shown; it suppresses
 * repeated updates and supplies item ids for detail screens.
 */
package it.quanolio.shopping.ui.rows

import androidx.annotation.VisibleForTesting
import com.mvp.core.contract.presenter.MvpPresenter
import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.FeatureFlags
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.IRowsVisibilityLogger
import it.quanolio.shopping.ui.rows.helper.RowsVisibilityLogger
import it.quanolio.shopping.ui.rows.state.RowsState
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern


/**
 * rowsLocation is passed to the cache and web calls of the interactor.
 * screen is sent at initVisibilityLogger.
 */
class RowsPresenter(
        private val rowsLocation: RowsLocation,
        private val screen: AnalyticsEvent.ScreenEnum
) : BaseMvpPresenter<RowsContract.View, RowsContract.Interactor, RowsContract.Routing>(), MvpPresenter<RowsContract.View>,
                                                                                     IRowsVisibilityLogger by RowsVisibilityLogger(),
                                                                                     IRowsFilter by RowsFilter {

    /**
     * Last list passed to the view; showRows compares against it and getListRowItemsIds reads ids
     * from it.
     */
    private val displayedRows = mutableListOf<Row>()

    override fun createInteractor(): RowsContract.Interactor =
        RowsContract.Module.interactor()

    override fun createRouting(): RowsContract.Routing =
        RowsContract.Module.routing()

    /**
     * Each UI event stream is subscribed here and handed to addSubscription, so the streams follow
     * the view's attachment.
     */
    override fun attachView(view: RowsContract.View?) {
        super.attachView(view)

        // init visibility logger
        view?.let { it.initVisibilityLogger(interactor, screen) }

        view?.uiEvents?.let { events ->
            listOf(
                onResumeCalled(events),
                tryAgainClicked(events),
                seeAllClicked(events),
                rowItemClicked(events),
                routeToPrizes(events)
            ).forEach { addSubscription(it) }
        }
    }

    /**
     * Initial data may contain Lists. In such case, if the cache had an expired list, we show a "partial update": we replace the old data with new data.
     */
    private fun startUpdatingRows(): Single<List<Row>> {

        // Fresh shows cached rows with no network call for initial rows. Expired may show stale
        // rows at once, then reloads from the web. NoData shows a spinner and waits for the web.
        return when (val initialDataResponse = interactor.getInitialDataFromCache(rowsLocation)) {

            is CacheData.Fresh -> Single.just(initialDataResponse.data)
                .compose(handleInitialData(false))

            is CacheData.Expired -> {
                // Filtered here because showRows below is called directly, outside
                // handleInitialData's own filtering.
                val initialResponse = filterInvalidRows(initialDataResponse.data)

                // cached data if any
                when (val listDataResponse = interactor.getListRowsDataFromCache(rowsLocation)) {
                    is CacheData.NoData    -> Unit
                    is CacheData.Fresh     -> Unit
                    is CacheData.Expired   -> {
                        // Stale rows are shown early only when the list cache is also Expired;
                        // with Fresh or missing list data the screen waits for the web. The cast
                        // relies on the list-rows cache holding List rows.
                        @Suppress("UNCHECKED_CAST")
                        val postRows = filterInvalidRows(listDataResponse.data) as List<Row.List>
                        postRows.addCallToActionToPostsIfNeeded()
                        // shouldSkipUpdatePartial is false, so this display goes through.
                        // Afterwards, the initial rows from the web are skipped because
                        // displayedRows is no longer empty, so the stale screen stays until
                        // finishUpdatingRows replaces it.
                        showRows(combineInitialAndFinal(initialResponse, postRows), shouldSkipUpdatePartial = false, shouldGoToNormalState = false)
                    }
                }

                // The web result is cached before filtering, so filterInvalidRows runs again
                // whenever the cache is read.
                interactor.getInitialDataFromWeb(rowsLocation)
                    .doOnSuccess { rows -> interactor.cacheInitialData(rows, rowsLocation) }
                    .compose(handleInitialData(false))
            }

            is CacheData.NoData    -> {
                // The spinner is shown before the request starts; showRows hides it once rows
                // arrive.
                view?.showInitialLoadingSpinner(true)
                // Only this path passes true, so the first DataLoadedState enables loading states
                // after a load from empty cache.
                interactor.getInitialDataFromWeb(rowsLocation)
                    .observeOn(Schedulers.io())
                    .doOnSuccess { rows -> interactor.cacheInitialData(rows, rowsLocation) }
                    .compose(handleInitialData(true))
            }
        }
    }

    /**
     * Filters and shows the initial rows, then completes them with the data of their List rows.
     */
    private fun handleInitialData(enableLoadingState: Boolean): SingleTransformer<List<Row>, List<Row>> = SingleTransformer { observable ->

        observable
            .subscribeOn(Schedulers.io())
            .map { rows -> filterInvalidRows(rows) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { rows -> showRows(rows, shouldSkipUpdatePartial = true, shouldGoToNormalState = enableLoadingState) }
            .observeOn(Schedulers.io())
            .flatMap { initialResponse ->
                finishUpdatingRows(initialResponse)
            }
    }

    /**
     * With no List rows the initial rows are the result and nothing is shown again. Otherwise list
     * content comes from Fresh cache, or else from the web and is then cached. It is filtered,
     * given call-to-action items, merged into the initial order and shown with the skip flag off.
     */
    private fun finishUpdatingRows(initialResponse: List<Row>): Single<List<Row>> {
        val initialListRows = initialResponse.filterIsInstance<Row.List>()

        return if (initialListRows.isEmpty()) {
            Single.just(initialResponse)
        } else {
            (when (val listDataResponse = interactor.getListRowsDataFromCache(rowsLocation)) {
                is CacheData.Fresh   -> Single.just(listDataResponse.data)
                is CacheData.Expired,
                is CacheData.NoData  -> interactor.getListRowsDataFromWeb(initialListRows)
                    .doOnSuccess { rows -> interactor.cacheListRowsData(rows, rowsLocation) }
            })
                .subscribeOn(Schedulers.io())
                .map { rows ->
                    @Suppress("UNCHECKED_CAST")
                    filterInvalidRows(rows) as List<Row.List>
                }
                .map { lists -> lists.addCallToActionToPostsIfNeeded() }
                .map { uncheckedCastRows -> combineInitialAndFinal(initialResponse, uncheckedCastRows) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { rows -> showRows(rows, shouldSkipUpdatePartial = false, shouldGoToNormalState = false) }
        }
    }

    /**
     * Keeps the order of initialResponse. Singles are kept, each List is swapped for the fetched
     * list with the same id or dropped if none matches, and Unknown rows are dropped. Example:
     * [Single A, List 4, List 9] with fetched [List 9'] gives [A, 9'].
     */
    private fun combineInitialAndFinal(initialResponse: List<Row>, rows: List<Row.List>): List<Row> = mutableListOf<Row>().also { combinedResult ->
        initialResponse.forEach { row ->
            when (row) {
                // singles rows remain intact, lists are replaced with the new data
                is Row.Single -> combinedResult.add(row)
                is Row.List   -> rows.find { it.id == row.id }?.let { rowWithUpdatedDta -> combinedResult.add(rowWithUpdatedDta) }
                Row.Unknown   -> Unit
            }
        }
    }

    /**
     * switchMapCompletable cancels a load still running when a new resume arrives and starts over.
     */
    private fun onResumeCalled(events: Observable<UiEvent>) =
        events.ofType(RowsUiEvent.OnViewResumed::class.java)
            .switchMapCompletable { handleLongLoadingAndRetry() }
            .subscribeSafe()

    //region Loading and reload

    private fun tryAgainClicked(events: Observable<UiEvent>) =
        events.ofType(RowsUiEvent.TryAgainClicked::class.java)
            .doOnNext {
                // Toasts from an earlier failure are cleared before the retry starts.
                view?.setState(RowsState.ClearToasts)
            }
            .switchMapCompletable {
                handleLongLoadingAndRetry()
            }

            .subscribeSafe()

    /**
     * Races an 8-second timer against the load; the stream ends at the first terminal state. A
     * 3-second load emits only Terminate, so the timer never shows. A 10-second load emits
     * TakingLongerState at 8 seconds, then Terminate. Load errors become TimeOutState for
     * SocketTimeoutException, or ErrorState otherwise, so the Completable does not fail on them.
     */
    private fun handleLongLoadingAndRetry(): Completable =
        Single
            .merge(
                Single.timer(8, TimeUnit.SECONDS).map { RowsState.TakingLongerState },
                startUpdatingRows()
                    .map<RowsState> { rows -> RowsState.Terminate }
                    .onErrorReturn { error -> if (error is SocketTimeoutException) RowsState.TimeOutState else RowsState.ErrorState(error) }
            )
            .subscribeOn(Schedulers.io())
            .takeUntil { it is RowsState.Terminate || it is RowsState.TimeOutState || it is RowsState.ErrorState }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { state -> view?.setState(state) }
            .takeUntil {
                // takeUntil emits the matching state before completing, so the terminal state
                // reaches the view through doOnNext first.
                it is RowsState.Terminate || it is RowsState.TimeOutState || it is RowsState.ErrorState
            }
            .lastElement()
            .ignoreElement()

    //endregion

    //region User actions

    private fun seeAllClicked(events: Observable<UiEvent>) =
        events.ofType(RowsUiEvent.SeeAllClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Logged before any navigation or dialog.
                interactor.logSeeAllClicked(it.row)
                when {
                    // With this flag on, every row, rewards included, opens the singles list.
                    FeatureFlags.SHOULD_SHOW_LOYALTY_TAB                       -> {
                        routing.goToSinglesList(it.row.seeAllUrl, it.row.seeAllExtra, it.row.title, it.row.rowType)
                    }
                    // Reward rows open the rewards tab with the category id parsed from the URL,
                    // or a dialog when logged out.
                    it.row.rowType == RowType.REWARDS || it.row.rowType == RowType.REWARD_CATEGORY -> {
                        if (interactor.isUserLoggedIn()) {
                            routing.goToRewardsTab(it.row, extractIdFromPrizeCategorySeeAllUrl(it.row.seeAllUrl))
                        } else {
                            view?.showGoToRewardsDialog()
                        }
                    }
                    else                                                       -> {
                        routing.goToSinglesList(it.row.seeAllUrl, it.row.seeAllExtra, it.row.title, it.row.rowType)
                    }
                }
            }

    private fun routeToPrizes(events: Observable<UiEvent>) =
        events.ofType(RowsUiEvent.GoToRewardsClicked::class.java)
            .subscribeSafe {
                // Reached from the dialog shown to logged-out users on reward rows.
                routing.goToRewardsTab()
            }

    /** Parsing seeAllUrl to get prizeCategoryId. Used when a user clicks on
     *  "see all" link on PrizeCategory row.
     * */
    private fun extractIdFromPrizeCategorySeeAllUrl(seeAllUrl: String): Int =
        try {
            // matches() requires the whole string to end in a slash followed by digits.
            // "a/prizes/42" gives 42; "a/prizes/42?x=1" gives -1. Digits beyond Int range throw in
            // parseInt and fall to the catch, also giving -1.
            val matcher = Pattern.compile(".+\\/(\\d+)").matcher(seeAllUrl)
            when (matcher.matches()) {
                true  -> Integer.parseInt(matcher.group(1)) // () => 1st capture group
                false -> -1
            }
        } catch (e: Exception) {
            -1
        }

    private fun rowItemClicked(events: Observable<UiEvent>) =
        events.ofType(RowsUiEvent.RowItemClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Logged before routing, for every item type including the ones ignored below.
                interactor.logRowItemClicked(it.item, it.row)

                // Activity, Post and Reward pass the ids of every item in the clicked row
                // alongside the chosen id. Film opens its URL, and CallToAction opens the
                // follow-shops list for this row.
                when (it.item) {
                    is RowItem.Activity -> routing.goToEventDetails(it.item.id, getListRowItemsIds(it.row.id).toIntArray())
                    is RowItem.Post     -> routing.goToPostDetails(it.item.id, getListRowItemsIds(it.row.id).toIntArray())
                    is RowItem.Film     -> routing.goToFilmDetails(it.item.url)
                    RowItem.CallToAction -> routing.goToFollowShopsList(it.row.id, it.row.title, it.row.rowType)
                    is RowItem.Reward   -> {
                        if (interactor.isUserLoggedIn()) {
                            routing.goToRewardDetails(it.item.id, getListRowItemsIds(it.row.id).toIntArray())
                        } else {
                            view?.showGoToRewardsDialog()
                        }
                    }
                    else                -> Unit
                }
            }

    @VisibleForTesting
    fun getListRowItemsIds(rowId: Int): List<Int> {
        return displayedRows
            .filterIsInstance<Row.List>()
            .find { it.id == rowId }
            ?.items
            ?.map { it.id }
            ?.filterNot { it == -1 }
            ?: emptyList()
    }

    //endregion

    //region Helpers

    private fun showRows(rows: List<Row>, shouldSkipUpdatePartial: Boolean, shouldGoToNormalState: Boolean) {
        // Initial rows are skipped once anything is already displayed, so a partial update from
        // expired cache is never overwritten by the bare initial rows. An unchanged list is never
        // re-sent to the view, except an empty one, which still ends the first loading.
        if (shouldSkipUpdatePartial && displayedRows.isNotEmpty() ||
            rows == displayedRows && rows.isNotEmpty()) return

        // Updated in place, so later equality checks compare list contents against this same list
        // object.
        displayedRows.setVales(rows)
        // The view gets the rows together with whether loading states are enabled.
        view?.setState(RowsState.DataLoadedState(rows, enableLoadingStates = shouldGoToNormalState))
        // Hidden on every accepted update; this is how the NoData spinner ends.
        view?.showInitialLoadingSpinner(false)
    }

    private fun MutableList<Row>.setVales(value: List<Row>) {
        clear()
        addAll(value)
    }

    //endregion

}


@VisibleForTesting
fun List<Row.List>.addCallToActionToPostsIfNeeded(): List<Row.List> {
  forEach {
    if (it.rowType == RowType.POSTS &&
      it.items.none { item -> item == RowItem.Post.loadingObject } && it.shouldShowCallToAction()) {
      it.items.add(RowItem.CallToAction)
    }
  }

  return this
}
