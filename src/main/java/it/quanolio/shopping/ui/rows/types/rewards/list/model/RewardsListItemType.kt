/*
 * Row kinds of the rewards list: a category bar, a single reward, or a separator holding a
 * message.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.model

import it.quanolio.shopping.api.model.rows.RowItem

sealed class RewardsListItemType {

    data class Categories(val items: List<RewardCategoryModel>) : RewardsListItemType()

    data class Reward(val item: RowItem.Reward) : RewardsListItemType()

    data class ExclusiveSeparator(val message: String) : RewardsListItemType()

}
