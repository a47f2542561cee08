/*
 * Holds the views of one list-style activity cell, each looked up lazily by id through
 * KotlinEpoxyHolder's bind delegate.
 */
package it.quanolio.shopping.ui.rows.types.activities

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class ActivitiesRowViewHolder : KotlinEpoxyHolder() {
    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)

    val date by bind<TextView>(R.id.date)
    /**
     * Placeholder views that hideLoading and showLoading always hide or show together.
     */
    private val mock1 by bind<View>(R.id.mock1)
    private val mock2 by bind<View>(R.id.mock2)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
    }

    /**
     * Makes the container visible and blanks the image, title and date, so only the placeholders
     * show content.
     */
    fun showLoading() {
        container.visibility = View.VISIBLE
        image.setImageResource(R.color.light)
        title.text = null
        date.text = null
        mock1.show()
        mock2.show()
    }
}
