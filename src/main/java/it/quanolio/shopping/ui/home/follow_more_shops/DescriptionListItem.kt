/*
 * Epoxy model that shows one description string in its holder's description TextView, using the
 * follow_more_shops_description_item layout.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.follow_more_shops_description_item)
abstract class DescriptionListItem : EpoxyModelWithHolder<DescriptionViewHolder>() {

    /**
     * Empty text is shown when no description is set.
     */
    @EpoxyAttribute
    var description: String = ""

    override fun bind(holder: DescriptionViewHolder) {
        with(holder.description) { text = description }
    }
}
