/*
 * Holds the container, image and title views of a single film row. Each view is looked up by id
 * through bind.
 */
package it.quanolio.shopping.ui.rows.types.films

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class FilmSingleViewHolder : KotlinEpoxyHolder() {
    val container: View by bind(R.id.container)

    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
}
