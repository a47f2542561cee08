/*
 * Holds the category toggle button that RewardCategoryItem fills with a name, checked state and
 * click listener.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.old.list.category.RewardCategoryButton
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class RewardCategoryViewHolder : KotlinEpoxyHolder() {
    val button by bind<RewardCategoryButton>(R.id.button)
}
