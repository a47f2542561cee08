/*
 * A selectable category entry labelled by the all string resource.
 */
package it.quanolio.shopping.ui.rewards.old

import it.quanolio.shopping.R

data class RewardCategoryAll(
        override var selected: Boolean = false
) : RewardCategoryType(nameRes = R.string.all, selected = selected)
