/*
 * Base for selectable category entries; the label comes from a literal name or a resource id.
 */
package it.quanolio.shopping.ui.rewards.old

sealed class RewardCategoryType(
        val name: String? = null,
        val nameRes: Int? = null,
        open var selected: Boolean
)
