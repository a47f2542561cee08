/*
 * Builds the data for a rewards list screen: category buttons and list rows from the rewards the
 * rewards facade holds, plus guest and reward refreshes from the API. getListItemsForCategory
 * records the chosen category and then rebuilds currentlyDisplayedRewards, so
 * getIdsForRewardDetails reflects the most recently built list. getCategoryButtonModels creates
 * fresh button models on each call and marks one as selected by comparing against the stored
 * category. Progress and missing points are derived from getCurrentBalance. Both update methods
 * persist the fetched data in doOnSuccess, before subscribers receive it.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import android.content.Context
import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.RewardCategory
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.rewards.old.RewardCategoryAll
import it.quanolio.shopping.ui.rewards.old.RewardCategoryCustom
import it.quanolio.shopping.ui.rewards.old.RewardCategoryExclusive
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewType
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.ui.rewards.util.IRewardsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class OldRewardsListInteractor : BaseInteractor(), OldRewardsListContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()
    private val rewardsFacade: IRewardsFacade by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val eventsFacadeLogger: IEventsLogger by inject()
    private val storageManager: IStorageManager by inject()

    /**
     * Holds the same order as the reward rows: regular rewards by ascending cost, then exclusive
     * rewards by ascending cost. The header row is not included.
     */
    private var currentlyDisplayedRewards: MutableList<Reward> = mutableListOf()
    /**
     * Starts as the All category, so buttons and lists default to All until
     * getListItemsForCategory is called.
     */
    private var currentlySelectedCategory: RewardCategoryType = RewardCategoryAll().apply {
        selected = true
    }

    /**
     * For example, a balance of 300 and a cost of 500 gives 200, while a balance of 600 gives 0.
     * The balance is looked up on each call to getCurrentBalance.
     */
    private fun calculateMissingPoints(rewardCost: Int): Int {
        return if (getCurrentBalance() >= rewardCost) {
            0
        } else rewardCost - getCurrentBalance()
    }

    /**
     * A cost of zero or less returns 100, which avoids dividing by zero.
     */
    private fun calculateRewardProgress(rewardCost: Int): Int {
        if (rewardCost <= 0) {
            return 100
        }

        // The result is truncated, not rounded: a balance of 150 against a cost of 400 gives 37.5,
        // which becomes 37.
        val progress = ((getCurrentBalance().toDouble() / rewardCost) * 100).toInt()

        return if (progress < 100) {
            progress
        } else 100
    }

    private fun getCategoryListItems(categoryRewards: List<Reward>): List<RewardsListItem> {
        // Clearing first means the details ids cover only the category being built now.
        currentlyDisplayedRewards.clear()

        val regularRewards = categoryRewards
            .filter { !isExclusive(it) }
            .sortedBy { it.cost }
            .map { reward ->
                RewardsListItem.RewardItem(
                    RewardViewType.REGULAR,
                    reward,
                    calculateRewardProgress(reward.cost),
                    calculateMissingPoints(reward.cost)
                )
            }
        currentlyDisplayedRewards.addAll(regularRewards.map { it.reward })

        val exclusiveRewards = categoryRewards
            .filter { isExclusive(it) }
            .sortedBy { it.cost }
            .map { reward ->
                RewardsListItem.RewardItem(
                    RewardViewType.EXCLUSIVE,
                    reward,
                    calculateRewardProgress(reward.cost),
                    calculateMissingPoints(reward.cost)
                )
            }
        currentlyDisplayedRewards.addAll(exclusiveRewards.map { it.reward })

        val result = mutableListOf<RewardsListItem>()
        result.addAll(regularRewards)
        // The header is added only when exclusives exist and sits between the two groups.
        // Exclusive rows therefore sit one position later in the result than in
        // currentlyDisplayedRewards.
        if (exclusiveRewards.isNotEmpty()) {
            result.add(
                RewardsListItem.ExclusiveRewardsHeader(rewardsFacade.getExclusiveMessage())
            )
            result.addAll(exclusiveRewards)
        }

        return result
    }

    private fun getCustomCategories(categoryRewards: List<Reward>?): List<RewardCategoryCustom> {
        val customCategories: MutableList<RewardCategory> = ArrayList()
        // Requires a non-null list; null throws NullPointerException.
        categoryRewards!!.forEach { r: Reward ->
            customCategories.addAll(r.prizecategories)
        }

        // Deduplicates by id and keeps the first occurrence, so two rewards sharing category id 7
        // yield one button.
        val foundIds = HashSet<Int?>()
        val uniqueCategories: MutableList<RewardCategory> = ArrayList()
        customCategories.forEach { category: RewardCategory ->
            if (foundIds.add(
                    category.id
                )
            ) {
                uniqueCategories.add(category)
            }
        }

        uniqueCategories.sortBy { it.name }

        return uniqueCategories.map { RewardCategoryCustom(it) }
    }

    private fun hasExclusives(allRewards: List<Reward>): Boolean {
        return allRewards.any { isExclusive(it) }
    }

    // Exclusive rewards are the ones limited per user group
    private fun isExclusive(reward: Reward): Boolean {
        // Null limits count as a regular reward.
        val limits = reward.limits
        return limits != null && limits.contains("USER_GROUP_MAX")
    }

    override fun attemptSignupAction(context: Context) {
        authFacadeAdapter.attemptFirstLoginAction(context)
    }

    override fun getCategoryButtonModels(): List<RewardCategoryType> {
        val allRewards = rewardsFacade.getAllRewards()
        val values: MutableList<RewardCategoryType> = mutableListOf()

        // The All button always comes first. Its selected flag is copied from the stored selection
        // because these are new instances.
        values.add(
            RewardCategoryAll().apply {
                if (currentlySelectedCategory is RewardCategoryAll) {
                    selected = true
                }
            }
        )

        // The Exclusive button appears only when at least one reward is exclusive.
        if (hasExclusives(allRewards)) {
            values.add(
                RewardCategoryExclusive().apply {
                    if (currentlySelectedCategory is RewardCategoryExclusive) {
                        selected = true
                    }
                }
            )
        }

        values.addAll(getCustomCategories(allRewards))

        // Buttons are rebuilt on every call, so the stored custom category is matched by id, not
        // by instance. If no button has that id, no button is marked selected.
        if (currentlySelectedCategory is RewardCategoryCustom) {
            val category = currentlySelectedCategory as RewardCategoryCustom

            values.firstOrNull { item ->
                item is RewardCategoryCustom && item.category.id == category.category.id
            }?.selected = true
        }

        return values
    }

    override fun getCurrentBalance(): Int {
        val currentGuest = authFacadeAdapter.getCurrentGuest()

        // A null or invalid guest counts as a balance of 0, so rewards with a positive cost show 0
        // progress.
        return if (currentGuest?.isValid() == true) {
            currentGuest.balance
        } else 0
    }

    override fun getCurrentlySelectedCategory(): RewardCategoryType {
        return currentlySelectedCategory
    }

    /**
     * The ids follow display order, regular rewards before exclusive ones.
     */
    override fun getIdsForRewardDetails(): IntArray {
        return currentlyDisplayedRewards
            .map { it.id }
            .toIntArray()
    }

    override fun getListItemsForCategory(rewardCategory: RewardCategoryType): List<RewardsListItem> {
        // The selection is stored before the list is built, so the next getCategoryButtonModels
        // call highlights this category.
        currentlySelectedCategory = rewardCategory
        return getCategoryListItems(rewardsFacade.copyCategoryRewardsFromRealm(rewardCategory))
    }

    override fun getTabToSelect(): Int {
        // This is a one-shot read: it returns -1 when the key is unset. The key is then cleared,
        // so later calls return -1.
        val tab: Int = storageManager.getInt("prize_tab", -1)

        storageManager.clearKey("prize_tab")

        return tab
    }

    override fun logCategoryButtonClicked(obj: RewardCategoryType) {
        // The All and Exclusive categories log a null id with a fixed name; custom categories log
        // their own id and name.
        if (obj is RewardCategoryAll) {
            eventsFacadeLogger.logRewardCategoryClicked(null, "all")
        } else if (obj is RewardCategoryExclusive) {
            eventsFacadeLogger.logRewardCategoryClicked(null, "exclusive")
        } else if (obj is RewardCategoryCustom) {
            eventsFacadeLogger.logRewardCategoryClicked(
                obj.category.id,
                obj.category.name
            )
        }
    }

    override fun logSearchClick(screen: AnalyticsEvent.ScreenEnum) {
        eventsFacadeLogger.logSearchClicked(screen)
    }

    override fun logStarted(screen: AnalyticsEvent.ScreenEnum) {
        eventsFacadeLogger.logScreenStarted(screen)
    }

    override fun logStopped(screen: AnalyticsEvent.ScreenEnum) {
        eventsFacadeLogger.logScreenStopped(screen)
    }

    override fun updateGuest(): Observable<Guest> {
        // Because observeOn comes before doOnSuccess, the guest replacement runs on the main
        // thread.
        return api.guestsMeGet("actions,redemptions").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { guest ->
                authFacadeAdapter.replaceCurrentGuestInTransaction(guest)
            }
            .toObservable()
    }

    override fun updateRewards(): Observable<List<Reward>> {
        // The rewards are written through the facade on the main thread before subscribers see
        // them. Later category lists read from that store.
        return api.rewardsGet("image,prizecategories").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { rewards ->
                rewardsFacade.updateRealmRewards(rewards)
            }
            .toObservable()
    }
}
