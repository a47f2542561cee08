/*
 * The closed set of lifecycle and user events a rewards list screen can emit as UiEvent values.
 * Object cases carry no data. Data-class cases carry the chosen RewardCategoryType or Reward.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType

sealed class RewardsListEvent : UiEvent {
    object OnResumeCalled : RewardsListEvent()
    object OnStartCalled : RewardsListEvent()
    object OnStopCalled : RewardsListEvent()
    object BalanceClicked : RewardsListEvent()
    object SearchClicked : RewardsListEvent()
    data class CategoryButtonClicked(val categoryType: RewardCategoryType) : RewardsListEvent()
    data class RewardItemClicked(val reward: Reward) : RewardsListEvent()
    data class ViewRewardClicked(val reward: Reward) : RewardsListEvent()
    object OnViewCreated : RewardsListEvent()
}
