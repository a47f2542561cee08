/*
 * Epoxy model for the footer row layout; each bind copies its description attribute into the
 * holder's description text view, which starts empty by default.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.list_row_footer_item)
abstract class ListRowFooterItem : EpoxyModelWithHolder<ListItemFooterViewHolder>() {

  @EpoxyAttribute
  var description: String = ""

  override fun bind(holder: ListItemFooterViewHolder) {
    holder.description.text = description
  }
}
