/*
 * Row types of the reward list, whose ordinals serve as RecyclerView view types.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

enum class RewardViewType {
    EXCLUSIVE_HEADER,
    REGULAR,
    EXCLUSIVE
}
