/*
 * Callbacks through which reward rows report taps, each passing the Reward concerned.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import it.quanolio.androidsdk.models.Reward

interface RewardItemClickListener {
    fun viewRewardClicked(reward: Reward)
    fun rewardImageClicked(reward: Reward)
}
