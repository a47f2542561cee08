/*
 * Builds the rows of the rewards list. All rewards for a data url are fetched through the cache
 * manager, keyed by that url under the see-all-rewards tag with a one-hour expiration. They are
 * then turned, in order, into an optional category selector row, the non-exclusive rewards, and,
 * when any exist, a separator followed by the exclusive rewards. Both reward groups are filtered
 * by the selected category. Dependencies come from Koin injection. The lifecycle overrides forward
 * screen events to the event logger, but forward view events only for reward items.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import com.mvp.core.base.interactor.BaseInteractor
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowItem.Reward
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rewards.util.IRewardsFacade
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategoryModel
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.resource.IResourceProvider
import java.util.concurrent.TimeUnit

class RewardsListInteractor : BaseInteractor(), RewardsListContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()
    private val cacheManager: ICacheManager by inject()
    private val resourcesProvider: IResourceProvider by inject()
    private val eventLogger: IEventsLogger by inject()
    private val rewardsFacade: IRewardsFacade by inject()

    /**
     * The selector is built from the categories of every reward given. Duplicates are removed,
     * keeping first-seen order, and a custom entry is marked selected when its name equals the
     * selected model's name. Example: rewards with categories [A, B] and [B, C], with B selected,
     * give [All, A, B*, C]. Null is returned when no reward has a category, so no selector row is
     * added.
     */
    private fun List<Reward>.getCategories(
        rewardCategoryModel: RewardCategoryModel?,
    ): RewardsListItemType.Categories? {
        val categories = flatMap { it.categories }

        return if (categories.isNotEmpty()) {
            val rewardsCategory = categories.distinct().map { category ->
                RewardCategoryModel.CustomCategory(
                    name = category,
                    isSelected = rewardCategoryModel?.name == category
                )
            }.toMutableList<RewardCategoryModel>()

            // Index 0 keeps "All" first. It is selected when nothing is chosen or when the "all"
            // entry itself is chosen.
            rewardsCategory.add(
                0,
                RewardCategoryModel.AllCategory(
                    name = resourcesProvider.getString(R.string.all).capitalize(),
                    isSelected = rewardCategoryModel == null || rewardCategoryModel is RewardCategoryModel.AllCategory
                )
            )

            RewardsListItemType.Categories(rewardsCategory)
        } else {
            null
        }
    }

    /**
     * Rewards are kept when the category is null, when it is the "all" entry, or when the reward
     * lists the selected name. Those rewards are then kept only if their exclusive flag matches.
     * Example: with B selected and isExclusive false, a non-exclusive reward in [A, B] is kept,
     * while an exclusive one is dropped.
     */
    private fun getRewardsItems(
        isExclusive: Boolean,
        rewards: List<Reward>,
        rewardCategoryModel: RewardCategoryModel?,
    ): List<RewardsListItemType.Reward> {
        return rewards.filter { reward ->
            if (rewardCategoryModel != null && rewardCategoryModel !is RewardCategoryModel.AllCategory) {
                reward.categories.contains(rewardCategoryModel.name)
            } else {
                true
            }
        }.filter {
            it.isExclusive == isExclusive
        }.map {
            RewardsListItemType.Reward(it)
        }
    }

    override fun getItems(
        dataUrl: String,
        selectedCategory: RewardCategoryModel?,
    ): Single<List<RewardsListItemType>> {
        // The block handed to the cache manager is the API request for the url.
        return cacheManager
            .getCachedData(
                keyTag = KeyTag.SEE_ALL_REWARDS,
                key = dataUrl,
                type = object : TypeToken<List<Reward>>() {}.type,
                expirationTime = ExpirationTime(1, TimeUnit.HOURS)
            ) {
                api.getAllListRewards(dataUrl)
            }
            .map { allRewards ->
                val rowsItems = mutableListOf<RewardsListItemType>()

                // Categories are computed from all rewards, not from the filtered ones, so the
                // selector keeps listing every category while one is selected.
                allRewards.getCategories(selectedCategory)?.let { rowsItems.add(it) }

                rowsItems.addAll(
                    getRewardsItems(
                        isExclusive = false,
                        rewards = allRewards,
                        rewardCategoryModel = selectedCategory,
                    )
                )

                // The separator is added only when at least one exclusive reward passes the
                // filter, which places the exclusive rewards after the regular ones.
                getRewardsItems(
                    isExclusive = true,
                    rewards = allRewards,
                    rewardCategoryModel = selectedCategory
                ).also {
                    if (it.isNotEmpty()) {
                        rowsItems.add(
                            RewardsListItemType.ExclusiveSeparator(
                                rewardsFacade.getExclusiveMessage()
                            )
                        )
                        rowsItems.addAll(it)
                    }
                }

                rowsItems
            }
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: AnalyticsEvent.ScreenEnum, rowType: RowType) {
        eventLogger.logScreenStopped(screen, rowType)
    }

    /**
     * Only reward rows are logged; category and separator rows are ignored.
     */
    override fun startView(item: RewardsListItemType) {
        if (item is RewardsListItemType.Reward) {
            eventLogger.logViewStarted(item.item)
        }
    }

    override fun stopView(item: RewardsListItemType, screen: AnalyticsEvent.ScreenEnum) {
        if (item is RewardsListItemType.Reward) {
            eventLogger.logViewStopped(item.item, screen)
        }
    }
}
