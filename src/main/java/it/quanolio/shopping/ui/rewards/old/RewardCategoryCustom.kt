/*
 * Wraps an SDK RewardCategory as a selectable entry labelled with that category's name.
 */
package it.quanolio.shopping.ui.rewards.old

import it.quanolio.androidsdk.models.RewardCategory

data class RewardCategoryCustom(
        val category: RewardCategory,
        override var selected: Boolean = false
) : RewardCategoryType(name = category.name, selected = selected)
