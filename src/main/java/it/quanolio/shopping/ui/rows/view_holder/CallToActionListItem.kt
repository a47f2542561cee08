/*
 * Epoxy model for the call-to-action row; its generated subclass inflates call_to_action_list_item
 * and passes the click lambda to CallToActionViewHolder on each bind.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.call_to_action_list_item)
abstract class CallToActionListItem : EpoxyModelWithHolder<CallToActionViewHolder>() {
    /**
     * Left out of the model's hash, so a new lambda instance alone does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickAction: () -> Unit = {}

    override fun bind(holder: CallToActionViewHolder) {
        super.bind(holder)
        holder.bind(clickAction)
    }
}
