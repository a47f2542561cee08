/*
 * Epoxy model for one reward row, which is either a loading placeholder or loaded reward data. The
 * full bind branches on the Loadable: LoadingObject shows the holder's skeleton, while Data hides
 * it and fills the image, title, info, cost and exclusive label. The bind that receives the
 * previous model skips the refill when the item is equal and only reattaches the click listener.
 * unbind resets the listener, image and label for recycling.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Loadable.Data
import it.quanolio.shopping.api.model.rows.Loadable.LoadingObject
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType.Counted
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.rewards_list_item)
abstract class RewardsListItem : EpoxyModelWithHolder<RewardsListViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Reward> = LoadingObject()
    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: RewardsListViewHolder) {
        // Copying the mutable property into a local val lets the when branches smart-cast it to
        // LoadingObject or Data.
        when(val item = item) {
            is LoadingObject -> holder.showLoading()
            is Data<RowItem.Reward> -> {
                holder.hideLoading()
                holder.image.loadImage(
                        item.data.thumbnail.urls?.mobile,
                        item.data.thumbnail.width,
                        item.data.thumbnail.height
                )
                // Blank title or info values go through setTextAndShowIfNotBlank rather than being
                // assigned directly.
                holder.title.setTextAndShowIfNotBlank(item.data.name)
                holder.info.setTextAndShowIfNotBlank(item.data.info)
                // For example, a cost of 5 becomes "5 " followed by what Plural.points returns for
                // a count of 5.
                holder.cost.text = "${item.data.cost} ${Plural.points(Counted(item.data.cost))}"
                if(item.data.isExclusive) {
                    holder.exclusiveLabel.visibility = View.VISIBLE
                } else {
                    holder.exclusiveLabel.visibility = View.GONE
                }
                // The listener is set only for loaded data, so a loading row gets no click
                // listener from this bind.
                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun bind(holder: RewardsListViewHolder, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel is RewardsListItem) {
            // Equality of the two Loadable values decides whether the image, texts and label must
            // be refilled.
            if (previouslyBoundModel.item == item) {
                // Same item as before: only the click listener needs rebinding
                holder.container.setOnClickListener { clickAction() }
            } else {
                // The item changed so do a full bind
                super.bind(holder, previouslyBoundModel)
            }
        }
    }

    override fun unbind(holder: RewardsListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        // This is the same colour placeholder that showLoading uses, so a recycled view does not
        // keep the previous reward's picture.
        holder.image.setImageResource(R.color.light)
        holder.exclusiveLabel.visibility = View.GONE
    }
}
