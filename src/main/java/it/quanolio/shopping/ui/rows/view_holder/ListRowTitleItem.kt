/*
 * Epoxy model for a list title row: binding sets the title text, shows or hides the see-all view
 * according to the seeAll flag, and routes clicks on that view to clickAction.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import it.quanolio.shopping.R
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.list_row_title_item)
abstract class ListRowTitleItem : EpoxyModelWithHolder<ListItemTitleViewHolder>() {

  @EpoxyAttribute
  var title: String = ""

  @EpoxyAttribute
  var seeAll: Boolean = false

  @EpoxyAttribute
  var clickAction: () -> Unit = {}

  override fun bind(holder: ListItemTitleViewHolder) {
    holder.title.text = title
    if (seeAll) holder.seeAll.show() else holder.seeAll.gone()
    // The listener is set on every bind, so a recycled holder always calls the action of the model
    // currently bound to it, not the previous one.
    holder.seeAll.setOnClickListener { clickAction() }
  }
}
