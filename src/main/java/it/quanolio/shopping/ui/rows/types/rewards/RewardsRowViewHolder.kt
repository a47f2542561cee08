/*
 * Holds the views of a reward list row, found by id through the bind delegate of
 * KotlinEpoxyHolder, plus two placeholder views. showLoading clears the title, cost and image and
 * shows the placeholders. hideLoading only hides the placeholders and leaves the content to
 * RewardsRowListItem.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class RewardsRowViewHolder : KotlinEpoxyHolder() {

    val container: View by bind(R.id.container)
    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
    val cost: TextView by bind(R.id.cost)
    private val mock1: View by bind(R.id.mock1)
    private val mock2: View by bind(R.id.mock2)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
    }

    fun showLoading() {
        // Made visible here because RewardsRowListItem may have set the container INVISIBLE during
        // an earlier loading bind.
        container.visibility = View.VISIBLE
        image.setImageResource(R.color.light)
        title.text = null
        cost.text = null
        mock1.show()
        mock2.show()
    }

}
