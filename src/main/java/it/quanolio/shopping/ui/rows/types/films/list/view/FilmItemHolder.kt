/*
 * View holder for one film row. It binds the image, title and playing-hours views, plus three
 * placeholder views. showLoading clears the real content and shows the placeholders. hideLoading
 * only hides the placeholders, so the caller must fill the real views afterwards. FilmsListItem
 * picks one of the two for each bind.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class FilmItemHolder : KotlinEpoxyHolder() {

    val container by bind<ConstraintLayout>(R.id.movie_image_container)
    val image by bind<ErrorHandlingImageView>(R.id.movie_thumbnail)
    val title by bind<TextView>(R.id.movie_title)
    val playingHours by bind<TextView>(R.id.movie_opening_hours)
    /**
     * Placeholders that stand in for the thumbnail, title and hours while the item is loading.
     */
    private val thumbnailMock by bind<View>(R.id.thumbnail_mock)
    private val titleMock by bind<View>(R.id.title_mock)
    private val openingHoursMock by bind<View>(R.id.opening_hours_mock)

    fun hideLoading() {
        thumbnailMock.gone()
        titleMock.gone()
        openingHoursMock.gone()
    }

    /**
     * The content is cleared so a reused holder shows no leftovers from an earlier film behind the
     * placeholders.
     */
    fun showLoading() {
        image.run {
            setImageResource(R.color.light)
        }
        title.run {
            text = null
        }
        playingHours.run {
            text = null
        }
        thumbnailMock.show()
        titleMock.show()
        openingHoursMock.show()
    }

}
