/*
 * A selectable category entry labelled by the exclusive string resource, carrying no other data.
 */
package it.quanolio.shopping.ui.rewards.old

import it.quanolio.shopping.R

data class RewardCategoryExclusive(
        override var selected: Boolean = false
) : RewardCategoryType(nameRes = R.string.exclusive, selected = selected)
