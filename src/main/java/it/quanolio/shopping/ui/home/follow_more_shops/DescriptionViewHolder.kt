/*
 * Holder that exposes the layout's description TextView to DescriptionListItem through
 * KotlinEpoxyHolder's bind delegate.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.widget.TextView
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.storcenternord.R

class DescriptionViewHolder : KotlinEpoxyHolder() {
    val description by bind<TextView>(R.id.description)
}
