/*
 * Holds the title TextView that MidSectionItem sets, bound by id through KotlinEpoxyHolder.
 */
package it.quanolio.shopping.ui.rows.types.posts

import android.widget.TextView

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class MidSectionViewHolder : KotlinEpoxyHolder() {
    val title by bind<TextView>(R.id.title)
}
