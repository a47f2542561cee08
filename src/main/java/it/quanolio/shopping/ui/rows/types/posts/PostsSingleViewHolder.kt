/*
 * Exposes by id the container, image and six TextViews that PostRowSingleItem fills; unlike
 * PostsRowListViewHolder, it has no loading state.
 */
package it.quanolio.shopping.ui.rows.types.posts

import android.view.View
import android.widget.TextView

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class PostsSingleViewHolder : KotlinEpoxyHolder() {
    val container by bind<View>(R.id.container)
    /**
     * ErrorHandlingImageView supplies loadImage, which the model calls with the mobile thumbnail
     * URL and imageRatio.
     */
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    val expires by bind<TextView>(R.id.expiration)
    val pricePrimary by bind<TextView>(R.id.pricePrimary)
    val priceSecondary by bind<TextView>(R.id.priceSecondary)
    val author by bind<TextView>(R.id.author)
    val label by bind<TextView>(R.id.label)
}
