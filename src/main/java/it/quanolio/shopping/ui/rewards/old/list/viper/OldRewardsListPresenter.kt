/*
 * Drives a rewards list screen: on attach it prepares the category and reward lists, renders them
 * from interactor data, and subscribes to the view's UI event stream. Each event type is filtered
 * out of that single stream by its own subscription and mapped to interactor calls, routing
 * navigation or a redraw. Resume refreshes the balance and rewards before redrawing, while view
 * creation picks an initial category tab. The interactor holds the selected category and the list
 * data, and the presenter reads them again on every render.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rewards.old.RewardCategoryCustom
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.util.subscribeSafe

class OldRewardsListPresenter : BaseMvpPresenter<OldRewardsListContract.View, OldRewardsListContract.Interactor, OldRewardsListContract.Routing>(), com.mvp.core.contract.presenter.MvpPresenter<OldRewardsListContract.View> {

    /**
     * Recomputed on each read from the interactor's current selection, and null when no category
     * is selected.
     */
    private val currentCategoryItems: List<RewardsListItem>?
        get() = interactor.getCurrentlySelectedCategory()?.let { interactor.getListItemsForCategory(it) }

    override fun createInteractor(): OldRewardsListContract.Interactor {
        return OldRewardsListContract.Module.interactor()
    }

    override fun createRouting(): OldRewardsListContract.Routing {
        return OldRewardsListContract.Module.routing()
    }

    /**
     * Setup and subscriptions happen only when both the view and its event stream are non-null;
     * otherwise the presenter is attached but does nothing.
     */
    override fun attachView(view: OldRewardsListContract.View?) {
        super.attachView(view)
        if (view != null) {
            val uiEvents = view.getUiEvents()
            if (uiEvents != null) {
                view.setupCategoriesList()
                view.setupRewardsList()
                // The first render uses whatever the interactor already holds, before any event
                // handler is wired.
                refreshUI(view)
                // There is one subscription per event type, all on the same stream, and each is
                // handed to addSubscription for the base presenter to keep.
                val subs = arrayOf(
                    clickedCategoryButton(uiEvents),
                    clickedReward(uiEvents),
                    clickedRewardItem(uiEvents),
                    clickedBalance(uiEvents),
                    clickedSearch(uiEvents),
                    calledOnResume(uiEvents),
                    calledOnStart(uiEvents),
                    calledOnStop(uiEvents),
                    onViewCreated(uiEvents)
                ).asList()
                for (sub in subs) {
                    addSubscription(sub)
                }
            }
        }
    }

    private fun refreshUI(view: OldRewardsListContract.View) {
        displayCategories(view)
        displayRewardItems(view)
    }

    /**
     * Both this event and RewardItemClicked lead to the same details navigation, passing the
     * chosen id plus the interactor's id array.
     */
    private fun clickedReward(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.ViewRewardClicked::class.java)?.subscribeSafe { uiEvent: RewardsListEvent.ViewRewardClicked ->
            routing.goToRewardDetails(
                uiEvent.reward.id,
                interactor.getIdsForRewardDetails()
            )
        }
    }

    private fun clickedRewardItem(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.RewardItemClicked::class.java)?.subscribeSafe { uiEvent: RewardsListEvent.RewardItemClicked ->
            routing.goToRewardDetails(
                uiEvent.reward.id,
                interactor.getIdsForRewardDetails()
            )
        }
    }

    private fun clickedBalance(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.BalanceClicked::class.java)?.subscribeSafe {
            routing.goToHistory()
        }
    }

    private fun clickedSearch(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.SearchClicked::class.java)?.subscribeSafe {
            interactor.logSearchClick(view!!.getScreen())
            routing.goToSearch()
        }
    }

    /**
     * Order matters: the cached balance is shown at once, then the guest emitted by updateGuest
     * replaces it, then updateRewards runs and its emission triggers the redraw. If an earlier
     * step emits nothing, no later step runs for that resume.
     */
    private fun calledOnResume(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(
                RewardsListEvent.OnResumeCalled::class.java
            )
            ?.doOnNext { view?.updateBalance(interactor.getCurrentBalance()) }
            ?.flatMap { interactor.updateGuest() }
            ?.doOnNext { guest: Guest -> view?.updateBalance(guest.balance) }
            ?.flatMap { interactor.updateRewards() }
            ?.subscribeSafe {
                refreshUI(
                    view!!
                )
            }
    }

    private fun calledOnStart(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.OnStartCalled::class.java)?.subscribeSafe {
            interactor.logStarted(view!!.getScreen())
            interactor.attemptSignupAction(view!!.context)
        }
    }

    private fun calledOnStop(events: Observable<UiEvent>?): Disposable? {
        // Subscribed on the IO scheduler with no observeOn, so the logging call is not moved to
        // the main thread.
        return events?.ofType(RewardsListEvent.OnStopCalled::class.java)?.subscribeOn(Schedulers.io())?.subscribeSafe {
            interactor.logStopped(view!!.getScreen())
        }
    }

    /**
     * For example, if getTabToSelect returns -1, the event is dropped and nothing changes. If it
     * returns 7, the custom category with id 7 is used, or else the current selection. A null
     * result from both is ignored. The lookup runs on IO, and the click handling is moved to the
     * main thread.
     */
    private fun onViewCreated(events: Observable<UiEvent>): Disposable {
        return events
            .ofType(RewardsListEvent.OnViewCreated::class.java)
            .subscribeOn(Schedulers.io())
            .map { interactor.getTabToSelect() }
            .filter { selectedTab: Int -> selectedTab != -1 }
            // Custom category whose id matches the tab, else the current selection
            .map { selectedTab: Int ->
                interactor.getCategoryButtonModels()
                    .filterIsInstance<RewardCategoryCustom>()
                    .firstOrNull { custom -> custom.category.id == selectedTab }
                    ?: interactor.getCurrentlySelectedCategory()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { category: RewardCategoryType? -> category?.let { this.handleCategoryButtonClick(it) } }
    }

    private fun clickedCategoryButton(events: Observable<UiEvent>?): Disposable? {
        return events?.ofType(RewardsListEvent.CategoryButtonClicked::class.java)?.subscribeSafe { uiEvent: RewardsListEvent.CategoryButtonClicked ->
            handleCategoryButtonClick(uiEvent.categoryType)
        }
    }

    /**
     * Shared by real category clicks and the initial tab choice in onViewCreated. It scrolls to
     * the top even when the category has no item list.
     */
    private fun handleCategoryButtonClick(category: RewardCategoryType) {
        interactor.logCategoryButtonClicked(category)
        displayRewards(interactor.getListItemsForCategory(category))
        view?.scrollToTop()
    }

    /**
     * A null list leaves the rewards already on screen unchanged instead of clearing them.
     */
    private fun displayRewards(items: List<RewardsListItem>?) {
        if (items != null) {
            view?.displayRewards(items)
        }
    }

    private fun displayCategories(view: OldRewardsListContract.View) {
        val viewModels = interactor.getCategoryButtonModels()
        // With zero or one category the bar is hidden, but the models are still passed to the view
        // afterwards.
        if (viewModels.size <= 1) {
            view.hideCategoriesBar()
        }
        view.displayCategories(viewModels)
    }

    private fun displayRewardItems(view: OldRewardsListContract.View) {
        currentCategoryItems?.let { view.displayRewards(it) }
    }
}
