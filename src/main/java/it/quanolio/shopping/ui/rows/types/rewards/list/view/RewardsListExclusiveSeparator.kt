/*
 * Epoxy model for the separator row in the rewards list. bind writes the message into the holder's
 * text view, and unbind blanks it so a reused view never shows old text.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.rewards_list_exclusive_separator)
abstract class RewardsListExclusiveSeparator
    : EpoxyModelWithHolder<ExclusiveSeparatorViewHolder>() {

    @EpoxyAttribute var message: String = ""

    override fun bind(holder: ExclusiveSeparatorViewHolder) {
        holder.message.text = message
    }

    override fun unbind(holder: ExclusiveSeparatorViewHolder) {
        super.unbind(holder)
        holder.message.text = ""
    }
}
