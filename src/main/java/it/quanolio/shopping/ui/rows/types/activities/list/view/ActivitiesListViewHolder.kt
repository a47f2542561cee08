/*
 * Holds one activity row's views, each looked up by id, plus two placeholder views. showLoading
 * blanks the image and texts and reveals the placeholders. hideLoading hides them again and must
 * run before real data is shown.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class ActivitiesListViewHolder : KotlinEpoxyHolder() {

    val container: View by bind(R.id.container)

    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
    val date: TextView by bind(R.id.date)

    private val mock1: View by bind(R.id.mock1)
    private val mock2: View by bind(R.id.mock2)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
    }

    fun showLoading() {
        image.setImageResource(R.color.light)
        title.text = null
        date.text = null

        mock1.show()
        mock2.show()
    }
}
