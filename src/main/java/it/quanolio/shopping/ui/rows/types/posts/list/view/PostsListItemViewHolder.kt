/*
 * Holds the views of a post list row, each found by id through the bind delegate of
 * KotlinEpoxyHolder, and switches a placeholder state on and off. showLoading clears every text,
 * paints the image with the light color, hides the label and shows three placeholder views.
 * hideLoading only hides those placeholders again.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class PostsListItemViewHolder : KotlinEpoxyHolder() {

    val container: View by bind(R.id.container)
    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
    val shopName: TextView by bind(R.id.shopName)
    val expires: TextView by bind(R.id.expiration)
    val pricePrimary: TextView by bind(R.id.pricePrimary)
    val priceSecondary: TextView by bind(R.id.priceSecondary)
    val label: TextView by bind(R.id.label)
    private val mock1: View by bind(R.id.mock1)
    private val mock2: View by bind(R.id.mock2)
    private val mock3: View by bind(R.id.mock3)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
        mock3.gone()
    }

    /**
     * The label stays gone after hideLoading until something else shows it, so a caller must show
     * it again when it needs the label.
     */
    fun showLoading() {
        image.setImageResource(R.color.light)
        title.text = null
        shopName.text = null
        expires.text = null
        pricePrimary.text = null
        priceSecondary.text = null
        label.gone()
        mock1.show()
        mock2.show()
        mock3.show()
    }

}
