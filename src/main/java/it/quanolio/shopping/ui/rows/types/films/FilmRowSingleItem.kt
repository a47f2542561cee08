/*
 * Binds one film to a single-item row. A loading placeholder leaves the holder as it is. A loaded
 * film gets its title, its mobile-sized image scaled by imageRatio, and a click handler that calls
 * clickAction. unbind removes the listener and resets the image, so reused holders start without
 * either.
 */
package it.quanolio.shopping.ui.rows.types.films

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil.Companion.ifNotBlank

@EpoxyModelClass(layout = R.layout.row_film_single_item)
abstract class FilmRowSingleItem : EpoxyModelWithHolder<FilmSingleViewHolder>() {

    @EpoxyAttribute var imageRatio: Float = 0F

    @EpoxyAttribute var item: Loadable<RowItem.Film> = Loadable.LoadingObject()

    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: FilmSingleViewHolder) {
        when (val currentItem = item) {
            is Loadable.LoadingObject -> {
            }
            is Loadable.Data -> {
                // Reset before the check so that a blank title shows an empty field rather than a
                // recycled one.
                holder.title.text = null
                ifNotBlank(currentItem.data.title) {
                    holder.title.text = it
                }

                holder.image.loadImage(currentItem.data.thumbnail.urls.mobile, imageRatio)

                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun unbind(holder: FilmSingleViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
