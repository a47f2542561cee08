/*
 * Epoxy model for a single activity cell, bound onto an ActivitiesSingleViewHolder. Unlike the
 * list variant, it has no loading flag and no placeholders. A LoadingObject leaves the holder as
 * it is, while Data sets the title, image, date and click listener. unbind drops the click
 * listener and resets the image so the holder can be reused.
 */
package it.quanolio.shopping.ui.rows.types.activities

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Loadable.Data
import it.quanolio.shopping.api.model.rows.Loadable.LoadingObject
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.activity_single_item)
abstract class ActivityRowSingleItem : EpoxyModelWithHolder<ActivitiesSingleViewHolder>() {
    @EpoxyAttribute var item: Loadable<RowItem.Activity> = LoadingObject()
    @EpoxyAttribute var clickAction: () -> Unit = {}
    @EpoxyAttribute var imageRatio: Float = 0f

    override fun bind(holder: ActivitiesSingleViewHolder) {
        when (item) {
            is LoadingObject -> {}
            is Data -> {
                (item as Data<RowItem.Activity>).data.apply {
                    holder.title.text = ""
                    StringUtil.ifNotBlank(name) { holder.title.text = it }
                    holder.image.loadImage(thumbnail.urls.mobile, imageRatio)
                    // With a date, the title is held to one line next to it; without one, the date
                    // view is removed and the title may use two lines.
                    if (date.isNotBlank()) {
                        holder.date.text = date.toString()
                        holder.date.show()
                        holder.title.setLines(1)
                    } else {
                        holder.title.setLines(2)
                        holder.date.gone()
                    }
                    // The listener reads clickAction at click time, and unbind removes the
                    // listener again.
                    holder.container.setOnClickListener { clickAction() }
                }
            }
        }
    }

    override fun unbind(holder: ActivitiesSingleViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
