/*
 * The reward storage operations that callers depend on: per-category and full-list reads, the
 * exclusive-message text, and wholesale replacement of stored rewards.
 */
package it.quanolio.shopping.ui.rewards.util

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType

interface IRewardsFacade {
    fun copyCategoryRewardsFromRealm(rewardCategory: RewardCategoryType): List<Reward>
    fun getAllRewards(): List<Reward>
    fun getExclusiveMessage(): String
    fun updateRealmRewards(rewards: List<Reward>)
}
