/*
 * Epoxy model for a reward in a list row that also handles loading. For a LoadingObject,
 * enableLoadingStates chooses between the holder's placeholders and an invisible container. For
 * Data it hides the placeholders, shows the container and fills in the name, image, cost with its
 * points word, and click action. unbind clears the listener and resets the image to the light
 * color.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

@EpoxyModelClass(layout = R.layout.row_reward_list_item)
abstract class RewardsRowListItem : EpoxyModelWithHolder<RewardsRowViewHolder>() {

    @EpoxyAttribute
    var enableLoadingStates = false

    @EpoxyAttribute
    var imageRatio = 0f

    @EpoxyAttribute
    var item: Loadable<RowItem.Reward> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RewardsRowViewHolder) {

        when (item) {
            is Loadable.LoadingObject -> {
                if (enableLoadingStates) {
                    holder.showLoading()
                } else {
                    // INVISIBLE, not GONE, so the row keeps its size and the list does not change
                    // layout when the data arrives.
                    holder.container.visibility = View.INVISIBLE
                }
            }
            is Loadable.Data -> {
                // Both steps are needed because an earlier loading bind of this holder may have
                // shown the placeholders or left the container INVISIBLE.
                holder.hideLoading()
                holder.container.visibility = View.VISIBLE
                holder.title.text = (item as Loadable.Data<RowItem.Reward>).data.name
                holder.image.loadImage(
                        (item as Loadable.Data<RowItem.Reward>).data.thumbnail.urls.mobile,
                        imageRatio
                )
                holder.cost.text = (item as Loadable.Data<RowItem.Reward>).data.cost.toString() + " " + Plural.points(
                    PluralType.Counted((item as Loadable.Data<RowItem.Reward>).data.cost)
                )
                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun unbind(holder: RewardsRowViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }

}
