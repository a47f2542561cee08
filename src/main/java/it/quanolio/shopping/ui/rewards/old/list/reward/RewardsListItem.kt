/*
 * Sealed set of rewards-list rows, each carrying a view type: a header with subtitle text, or a
 * reward row with its progress and missing points.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import it.quanolio.androidsdk.models.Reward

sealed class RewardsListItem(open val viewType: RewardViewType) {

    class ExclusiveRewardsHeader(
        val subtitleText: String
    ) : RewardsListItem(RewardViewType.EXCLUSIVE_HEADER)

    data class RewardItem(
        override val viewType: RewardViewType,
        val reward: Reward,
        val rewardProgress: Int,
        val missingPoints: Int
    ) : RewardsListItem(viewType)
}
