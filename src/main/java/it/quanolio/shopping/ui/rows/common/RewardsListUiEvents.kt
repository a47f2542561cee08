/*
 * Adds a reward-category click event, carrying the chosen category, to the shared list UI events.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategoryModel

sealed class RewardsListUiEvents : AllListUiEvents() {
    data class CategoryClicked(val category: RewardCategoryModel) : RewardsListUiEvents()
}
