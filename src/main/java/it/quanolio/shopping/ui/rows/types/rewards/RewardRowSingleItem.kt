/*
 * Epoxy model for a single reward row that draws into a RewardSingleViewHolder only when item is
 * Loadable.Data, filling in the name, the cost with its points word, the thumbnail and optional
 * info. unbind clears the click listener and resets the image to the light color, so a recycled
 * holder keeps no old action or picture.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.row_reward_single_item)
abstract class RewardRowSingleItem : EpoxyModelWithHolder<RewardSingleViewHolder>() {

    @EpoxyAttribute
    var imageRatio = 0f

    @EpoxyAttribute
    var item: Loadable<RowItem.Reward> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RewardSingleViewHolder) {
        // LoadingObject and any other case return without touching the holder, so its views stay
        // as the last bind or unbind left them.
        when (item) {
            is Loadable.LoadingObject -> return
            is Loadable.Data -> {
                holder.title.text = (item as Loadable.Data<RowItem.Reward>).data.name
                // For example, a cost of 5 becomes "5", one space, and then the word Plural.points
                // returns for a count of 5.
                holder.cost.text = (item as Loadable.Data<RowItem.Reward>).data.cost.toString() + " " + Plural.points(
                    PluralType.Counted((item as Loadable.Data<RowItem.Reward>).data.cost)
                )
                holder.image.loadImage(
                    (item as Loadable.Data<RowItem.Reward>).data.thumbnail.urls.mobile,
                    imageRatio
                )
                // When info has text, the title is kept to one line and info is shown. When info
                // is null or blank, the title may take two lines and info is hidden.
                if (!(item as Loadable.Data<RowItem.Reward>).data.info.isNullOrBlank()) {
                    holder.info.text = (item as Loadable.Data<RowItem.Reward>).data.info
                    holder.info.text = (item as Loadable.Data<RowItem.Reward>).data.info
                    holder.info.show()
                    holder.title.setLines(1)
                } else {
                    holder.title.setLines(2)
                    holder.info.gone()
                }
                holder.container.setOnClickListener { clickAction() }
            }
            else -> return
        }
    }

    override fun unbind(holder: RewardSingleViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }

}
