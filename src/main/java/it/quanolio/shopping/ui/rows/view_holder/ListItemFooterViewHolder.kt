/*
 * Holder for the footer row that exposes its description TextView, looked up lazily from the bound
 * item view.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.widget.TextView

import it.quanolio.storcenternord.R

class ListItemFooterViewHolder : KotlinEpoxyHolder() {
    val description by bind<TextView>(R.id.description)
}
