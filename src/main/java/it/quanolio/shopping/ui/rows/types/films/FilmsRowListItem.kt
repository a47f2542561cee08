/*
 * Binds one film thumbnail inside a film list row. For placeholders, enableLoadingStates picks
 * either the holder's loading look or an INVISIBLE container that still takes up its space. Loaded
 * data loads the thumbnail-size image at imageRatio and wires taps to clickAction. unbind clears
 * the listener and image.
 */
package it.quanolio.shopping.ui.rows.types.films

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem

@EpoxyModelClass(layout = R.layout.row_film_list_item)
abstract class FilmsRowListItem : EpoxyModelWithHolder<FilmsRowViewHolder>() {

    @EpoxyAttribute var imageRatio: Float = 0F

    @EpoxyAttribute var enableLoadingStates: Boolean = false

    @EpoxyAttribute var item: Loadable<RowItem.Film> = Loadable.LoadingObject()

    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: FilmsRowViewHolder) {
        when (val currentItem = item) {
            is Loadable.LoadingObject -> {
                if (enableLoadingStates)
                    holder.showLoading()
                else
                    holder.container.visibility = View.INVISIBLE
            }
            is Loadable.Data -> {
                // Needed because a recycled holder may have been made INVISIBLE by an earlier
                // placeholder bind.
                holder.container.visibility = View.VISIBLE
                holder.image.loadImage(currentItem.data.thumbnail.urls.thumbnail, imageRatio)
                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun unbind(holder: FilmsRowViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
