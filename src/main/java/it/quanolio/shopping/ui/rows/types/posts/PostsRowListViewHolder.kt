/*
 * View holder for PostsRowListItem that binds the container, image, text views and three private
 * mock placeholder views by id. showLoading blanks the content, puts the light colour in the
 * image, hides the label and shows the mocks. hideLoading touches only the mocks, so the content
 * views are refilled by the caller, as PostsRowListItem.bind does.
 */
package it.quanolio.shopping.ui.rows.types.posts

import android.view.View
import android.view.View.VISIBLE
import android.widget.TextView

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class PostsRowListViewHolder : KotlinEpoxyHolder() {
    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    val primaryPrice by bind<TextView>(R.id.postPrizePrimary)
    val secondaryPrice by bind<TextView>(R.id.postPrizeSecondary)
    val author by bind<TextView>(R.id.postAuthor)
    val label by bind<TextView>(R.id.label)

    private val mock1 by bind<View>(R.id.mock1)
    private val mock2 by bind<View>(R.id.mock2)
    private val mock3 by bind<View>(R.id.mock3)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
        mock3.gone()
    }

    fun showLoading() {
        container.visibility = VISIBLE
        image.setImageResource(R.color.light)
        // Null text clears any previous post's values from a recycled holder.
        title.text = null
        primaryPrice.text = null
        secondaryPrice.text = null
        author.text = null

        label.gone()

        mock1.show()
        mock2.show()
        mock3.show()
    }
}
