/*
 * Looks up the single title text view of a title row by id.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.widget.TextView

import it.quanolio.shopping.R

class SingleItemTitleViewHolder : KotlinEpoxyHolder() {

  val title by bind<TextView>(R.id.title)
}
