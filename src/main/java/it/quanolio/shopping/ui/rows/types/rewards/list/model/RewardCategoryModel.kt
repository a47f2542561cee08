/*
 * Categories shown in the rewards list; both variants carry a name and a selection flag, and the
 * presenter skips reloading when the selected one is clicked.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.model

sealed class RewardCategoryModel {

    abstract val name: String
    abstract val isSelected: Boolean

    data class AllCategory(override val name: String,
                           override val isSelected: Boolean) : RewardCategoryModel()

    data class CustomCategory(override val name: String,
                              override val isSelected: Boolean) : RewardCategoryModel()

}
