/*
 * Declares the rewards list screen's contract in three roles. The view shows reward rows, category
 * buttons and a balance, and reports user actions. The interactor logs analytics, supplies the
 * data to show, and refreshes rewards and the guest through observables. The routing opens
 * details, search and history. The Module companion hands out interactor and routing instances,
 * preferring ones already held by its BaseModule base.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType
import it.quanolio.shopping.ui.rewards.old.list.category.RewardCategoriesClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.util.events.AnalyticsEvent

const val REWARDS_CATEGORY_TAB = "prize_tab"

interface OldRewardsListContract {

    /**
     * The view also acts as the click listener for reward items and category buttons, so adapters
     * call back into it directly.
     */
    interface View : MvpView, RewardItemClickListener, RewardCategoriesClickListener {
        fun displayRewards(rewards: List<RewardsListItem>)
        fun displayCategories(categories: List<RewardCategoryType>)
        fun updateBalance(balance: Int)
        fun setupRewardsList()
        fun setupCategoriesList()
        fun scrollToTop()
        fun hideCategoriesBar()

        override fun getContext(): Context
        override fun getArgs(): Bundle
        fun getScreen(): AnalyticsEvent.ScreenEnum
        /**
         * Stream carrying the view's lifecycle and click events; consumers subscribe to it rather
         * than being called by the view.
         */
        fun getUiEvents(): Observable<UiEvent>
    }

    interface Interactor : MvpInteractor {
        // Base methods
        override fun attach()

        override fun detach(retainInstance: Boolean)

        // View/Lifecycle methods
        fun logStarted(screen: AnalyticsEvent.ScreenEnum)

        fun logStopped(screen: AnalyticsEvent.ScreenEnum)

        fun logSearchClick(screen: AnalyticsEvent.ScreenEnum)

        fun logCategoryButtonClicked(categoryButtonModel: RewardCategoryType)

        // Data to feed view methods
        fun getCurrentBalance(): Int

        fun getCategoryButtonModels(): List<RewardCategoryType>

        fun getCurrentlySelectedCategory(): RewardCategoryType?

        fun getListItemsForCategory(category: RewardCategoryType): List<RewardsListItem>

        /**
         * May return null; goToRewardDetails takes the same nullable array, so the result can be
         * handed on unchanged.
         */
        fun getIdsForRewardDetails(): IntArray?

        fun getTabToSelect(): Int

        // Actions methods
        fun updateRewards(): Observable<List<Reward>>

        fun updateGuest(): Observable<Guest>

        fun attemptSignupAction(context: Context)
    }

    interface Routing : MvpRouting<Activity> {
        // Base methods
        override fun attach(routerContext: MvpRouterContext)

        override fun isContextAttached(): Boolean

        override fun detach(retainInstance: Boolean)

        // Actions methods
        fun goToRewardDetails(selectedObjectId: Int, ids: IntArray?)

        fun goToSearch()

        fun goToHistory()

        override fun getRelatedContext(): Context?
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // Returns the instance held by BaseModule when one is set, otherwise a fresh
                // OldRewardsListInteractor on every call, which this method does not keep.
                return if (interactor != null) interactor!! else OldRewardsListInteractor()
            }

            /**
             * Same rule as interactor(): the held routing if set, else a new OldRewardsListRouting
             * on each call.
             */
            override fun routing(): Routing {
                return if (routing != null) routing!! else OldRewardsListRouting()
            }
        }
    }
}
