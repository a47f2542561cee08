/*
 * Holds the container, image, title and date views of a single activity cell, each looked up
 * lazily by id through the bind delegate.
 */
package it.quanolio.shopping.ui.rows.types.activities

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class ActivitiesSingleViewHolder : KotlinEpoxyHolder() {
    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)

    val date by bind<TextView>(R.id.date)
}
