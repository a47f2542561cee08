/*
 * Epoxy model for a reward category toggle. bind copies the name and selected state onto the
 * holder's RewardCategoryButton and sends clicks to clickAction.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.reward_category_item)
abstract class RewardCategoryItem : EpoxyModelWithHolder<RewardCategoryViewHolder>() {

    @EpoxyAttribute var selected: Boolean = false
    @EpoxyAttribute var name: String = ""
    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: RewardCategoryViewHolder) {
        holder.button.apply {
            categoryName = name
            isChecked = selected
            setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: RewardCategoryViewHolder) {
        super.unbind(holder)
        // Dropping the listener means a recycled button can no longer call this model's lambda
        // after it is unbound.
        holder.button.setOnClickListener(null)
    }

}
