/*
 * Epoxy model for a single title row; on bind it copies its title attribute into the holder's
 * title view.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.single_row_title_item)
abstract class SingleRowTitleItem : EpoxyModelWithHolder<SingleItemTitleViewHolder>() {

  @EpoxyAttribute
  var title: String = ""

  override fun bind(holder: SingleItemTitleViewHolder) {
    with(holder) {
      // The labelled this separates the model's title string from the holder's text view of the
      // same name.
      this.title.text = this@SingleRowTitleItem.title
    }
  }
}
