/*
 * Renders one activity entry in an Epoxy list. While the item is a LoadingObject it only asks the
 * holder to show its placeholder views. Once the item holds data, it hides the placeholders, loads
 * the image, fills the title and date, and routes taps to clickAction. unbind removes the listener
 * and resets the image, so a recycled view keeps neither.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.util.StringUtil.Companion.ifNotBlank

@EpoxyModelClass(layout = R.layout.activities_list_item)
abstract class ActivitiesListItem : EpoxyModelWithHolder<ActivitiesListViewHolder>() {

    @EpoxyAttribute var item: Loadable<Event> = Loadable.LoadingObject()

    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: ActivitiesListViewHolder) {
        val currentItem = item
        when (currentItem) {
            is Loadable.LoadingObject -> {
                holder.showLoading()
            }
            is Loadable.Data -> {
                holder.hideLoading()

                holder.image.loadImage(
                    currentItem.data.image?.urls?.mobile,
                    currentItem.data.image?.width ?: 1, currentItem.data.image?.height ?: 1
                )
                // Cleared first because ifNotBlank writes only non-blank values, so a blank name
                // cannot leave a previous row's title behind.
                holder.title.text = ""
                ifNotBlank(currentItem.data.name) {
                    holder.title.text = it
                }
                holder.date.text = ""
                ifNotBlank(currentItem.data.dateStart) {
                    holder.date.text = it
                }

                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun unbind(holder: ActivitiesListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
