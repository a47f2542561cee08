/*
 * Epoxy model that binds one activity of a row onto an ActivitiesRowViewHolder. bind picks its
 * path by item. A LoadingObject either shows the holder's placeholder views or hides the
 * container, depending on enableLoadingStates. Data fills the title, image and date and sets the
 * click listener. unbind clears the listener and resets the image, so a reused holder does not
 * keep the previous activity's click or picture.
 */
package it.quanolio.shopping.ui.rows.types.activities

import android.view.View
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

@EpoxyModelClass(layout = R.layout.activity_list_item)
abstract class ActivitiesRowListItem : EpoxyModelWithHolder<ActivitiesRowViewHolder>() {
    /**
     * Starts as a loading object, so a model bound before data is set takes the loading branch.
     */
    @EpoxyAttribute var item: Loadable<RowItem.Activity> = LoadingObject()
    @EpoxyAttribute var clickAction: () -> Unit = {}
    @EpoxyAttribute var enableLoadingStates = false
    /**
     * Handed to loadImage together with the thumbnail URL.
     */
    @EpoxyAttribute var imageRatio: Float = 0f

    override fun bind(holder: ActivitiesRowViewHolder) {
        when (item) {
            is LoadingObject -> if (enableLoadingStates) holder.showLoading() else holder.container.visibility = View.INVISIBLE
            is Data -> {
                holder.hideLoading()
                holder.container.visibility = View.VISIBLE
                (item as Data<RowItem.Activity>).data.apply {
                    // Cleared first because a reused holder may still show an old title, and
                    // ifNotBlank writes only when the name is non-blank.
                    holder.title.text = ""
                    StringUtil.ifNotBlank(name) { holder.title.text = it }
                    holder.image.loadImage(thumbnail.urls.mobile, imageRatio)
                    if (date.isNotBlank()) {
                        holder.date.text = date.toString()
                        holder.date.show()
                        holder.title.setLines(1)
                    } else {
                        holder.title.setLines(2)
                        holder.date.gone()
                    }
                    holder.container.setOnClickListener { clickAction() }
                }
            }
        }
    }

    override fun unbind(holder: ActivitiesRowViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
