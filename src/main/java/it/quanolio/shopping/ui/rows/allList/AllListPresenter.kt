/*
 * Turns the activity's events into navigation: the ExtrasReceived event is validated and mapped to
 * an analytics screen, a search type and a list fragment, and the fragment is started through
 * routing. SearchClicked then logs the click and opens search using the values stored from that
 * first event. Both handlers are subscribed in attachView, so they exist only after a non-null
 * view is attached.
 */
package it.quanolio.shopping.ui.rows.allList

import com.mvp.core.base.presenter.BaseMvpPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.types.activities.list.ActivitiesListFragment
import it.quanolio.shopping.ui.rows.types.films.list.FilmsListFragment
import it.quanolio.shopping.ui.rows.types.posts.list.PostsListFragment
import it.quanolio.shopping.ui.rows.types.rewards.list.RewardsListFragment
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

class AllListPresenter : BaseMvpPresenter<AllListContract.View, AllListContract.Interactor, AllListContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<AllListContract.View> {

    /**
     * Set only in the ExtrasReceived handler; a SearchClicked arriving before it reads an
     * uninitialized lateinit and throws.
     */
    private lateinit var screenEnum: ScreenEnum
    private lateinit var searchType: SearchResultType

    /**
     * Row types without a case leave screenEnum unset, but the handler throws for all of them
     * before screenEnum is read.
     */
    private fun assignScreenEnum(rowType: RowType) {
        when (rowType) {
            RowType.ACTIVITIES -> screenEnum = ScreenEnum.EVENTS
            RowType.POSTS -> screenEnum = ScreenEnum.POSTS
            RowType.FILMS -> screenEnum = ScreenEnum.FILMS
            RowType.REWARDS, RowType.REWARD_CATEGORY -> screenEnum = ScreenEnum.PRIZES
            else -> {}
        }
    }

    /**
     * Unlike assignScreenEnum, every other row type maps to the unknown search type.
     */
    private fun assignSearchType(rowType: RowType) {
        searchType = when (rowType) {
            RowType.ACTIVITIES -> SearchResultType.activities
            RowType.POSTS -> SearchResultType.posts
            RowType.FILMS -> SearchResultType.films
            RowType.REWARDS, RowType.REWARD_CATEGORY -> SearchResultType.prizes
            else -> SearchResultType.unknown

        }
    }

    private fun extrasReceived(
        uiEvents: Observable<AllListsActivityUiEvents>
    ): Disposable = uiEvents
        .ofType(AllListsActivityUiEvents.ExtrasReceived::class.java)
        .subscribeSafe {
            // Each check throws inside the subscriber, so nothing is routed when the URL or title
            // is null or empty or the row type is null.
            if (it.seeAllUrl.isNullOrEmpty())
                throw Exception("See all url is null or empty")

            if (it.toolbarTitle.isNullOrEmpty())
                throw Exception("Page title is null or empty")

            val rowType = it.rowType ?: throw Exception("RowType is null")

            assignSearchType(rowType)
            assignScreenEnum(rowType)

            // The when has no else branch, so every RowType must appear here; for example
            // REWARD_CATEGORY yields prizes, PRIZES and RewardsListFragment.newInstance(true),
            // while single-item and unknown types throw.
            val fragment = when (rowType) {
                RowType.FILMS -> FilmsListFragment()
                RowType.POSTS -> PostsListFragment()
                RowType.ACTIVITIES -> ActivitiesListFragment()
                RowType.REWARDS -> RewardsListFragment.newInstance(false)
                RowType.REWARD_CATEGORY -> RewardsListFragment.newInstance(true)
                RowType.ACTIVITY, RowType.POST, RowType.FILM ->
                    throw Exception("Single Items cannot start a list")
                RowType.REWARD -> throw Exception("Single Items cannot start a list")
                RowType.UNKNOWN -> throw Exception("Unknown Item cannot start a list")
            }

            routing.startListFragment(
                fragment,
                ListFragmentData(
                    dataUrl = it.seeAllUrl,
                    seeAllExtraUrl = it.seeAllExtraUrl,
                    pageTitle = it.toolbarTitle,
                    rowType = rowType,
                    screenEnum = screenEnum
                )
            )
        }

    private fun searchClicked(
        uiEvents: Observable<AllListsActivityUiEvents>
    ): Disposable = uiEvents
        .ofType(AllListsActivityUiEvents.SearchClicked::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe {
            interactor.logSearchClicked(screenEnum)
            routing.goToSearch(searchType)
        }

    override fun attachView(mvpView: AllListContract.View?) {
        super<BaseMvpPresenter>.attachView(mvpView)

        // A null view gets no handlers; the base attachView call still runs first.
        val uiEvents = mvpView?.uiEvents ?: return

        listOf(
            searchClicked(uiEvents),
            extrasReceived(uiEvents)
        ).forEach { addSubscription(it) }
    }

    override fun createInteractor(): AllListContract.Interactor {
        return AllListContract.Module.interactor()
    }

    override fun createRouting(): AllListContract.Routing {
        return AllListContract.Module.routing()
    }
}
