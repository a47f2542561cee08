/*
 * Holds the image and container of a film list cell. showLoading makes the container visible and
 * fills the image with the light colour as a placeholder.
 */
package it.quanolio.shopping.ui.rows.types.films

import android.view.View
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class FilmsRowViewHolder : KotlinEpoxyHolder() {

    val image: ErrorHandlingImageView by bind(R.id.image)
    val container: View by bind(R.id.container)

    fun showLoading() {
        container.visibility = View.VISIBLE
        image.setImageResource(R.color.light)
    }
}
