/*
 * View holder for a reward row that also owns its loading skeleton. showLoading sets the image to
 * a colour, clears the title, cost and info texts, hides the exclusive label and shows three mock
 * views. hideLoading only hides those mocks, leaving the real fields for RewardsListItem to fill
 * after it.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class RewardsListViewHolder : KotlinEpoxyHolder() {
    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    val cost by bind<TextView>(R.id.cost)
    /**
     * The info field is bound to the view with id limits.
     */
    val info by bind<TextView>(R.id.limits)
    val exclusiveLabel by bind<TextView>(R.id.label)
    private val mock1 by bind<View>(R.id.mock1)
    private val mock2 by bind<View>(R.id.mock2)
    private val mock3 by bind<View>(R.id.mock3)

    fun showLoading() {
        image.setImageResource(R.color.light)
        title.text = null
        cost.text = null
        info.text = null
        exclusiveLabel.gone()
        mock1.show()
        mock2.show()
        mock3.show()
    }

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
        mock3.gone()
    }

}
