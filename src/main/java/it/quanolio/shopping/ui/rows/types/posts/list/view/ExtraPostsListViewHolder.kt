/*
 * Holds the views of the extra-posts row layout, looked up by id, for ExtraPostsListItem to fill
 * in.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

/**
 * Implementation of [KotlinEpoxyHolder].
 * Holds the views of an [ExtraPostsListItem].
 */
class ExtraPostsListViewHolder : KotlinEpoxyHolder() {

    /**
     * Root view that receives the row's click listener.
     */
    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    /**
     * Bound to the expiration view id.
     */
    val expires by bind<TextView>(R.id.expiration)
    val pricePrimary by bind<TextView>(R.id.pricePrimary)
    /**
     * The item model adds strike-through to this view on every bind.
     */
    val priceSecondary by bind<TextView>(R.id.priceSecondary)
    val label by bind<TextView>(R.id.label)
}
