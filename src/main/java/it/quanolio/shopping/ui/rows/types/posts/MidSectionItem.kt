/*
 * Epoxy model for the item_mid_section_final layout whose bind picks the holder's title text from
 * userFollowsShops.
 */
package it.quanolio.shopping.ui.rows.types.posts

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.item_mid_section_final)
abstract class MidSectionItem : EpoxyModelWithHolder<MidSectionViewHolder>() {

    /**
     * Selects the message: true shows the seen-all-content string, and false, the default, shows
     * the no-content string.
     */
    @EpoxyAttribute
    var userFollowsShops: Boolean = false

    override fun bind(holder: MidSectionViewHolder) {
        super.bind(holder)
        if (userFollowsShops) {
            holder.title.setText(R.string.seen_all_content_from_shops_you_follow)
        } else {
            holder.title.setText(R.string.no_content_from_shops_you_follow)
        }
    }
}
