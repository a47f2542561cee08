/*
 * Callback through which the category list reports the tapped category.
 */
package it.quanolio.shopping.ui.rewards.old.list.category

import it.quanolio.shopping.ui.rewards.old.RewardCategoryType

interface RewardCategoriesClickListener {
    fun categoryClicked(category: RewardCategoryType)
}
