/*
 * Epoxy model for one film row in the item_movie layout. bind picks the placeholder state for a
 * loading item. For a loaded item it fills image, title and hours and sets the click action.
 * unbind removes the listener and resets the image, so a reused holder keeps no earlier click or
 * picture.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.MovieItem

@EpoxyModelClass(layout = R.layout.item_movie)
abstract class FilmsListItem : EpoxyModelWithHolder<FilmItemHolder>() {

    @EpoxyAttribute
    var item: Loadable<MovieItem> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: FilmItemHolder) {
        // The local copy lets the `is` checks smart-cast the property. Any other value leaves the
        // holder as it was.
        val item = item
        if (item is Loadable.LoadingObject) {
            holder.showLoading()
        } else if (item is Loadable.Data) {
            holder.hideLoading()
            holder.image.loadImage(item.data.image?.urls?.mobile)
            holder.title.text = item.data.title
            holder.playingHours.text = item.data.playingHours
            // Only loaded rows get a click listener.
            holder.container.run {
                setOnClickListener({ clickAction() })
            }
        }
    }

    override fun unbind(holder: FilmItemHolder) {
        super.unbind(holder)
        holder.container.run {
            setOnClickListener(null)
        }
        holder.image.run {
            setImageResource(R.color.light)
        }
    }

}
