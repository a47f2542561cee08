package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class SingleRowTitleItem : EpoxyModelWithHolder<SingleItemTitleViewHolder>() {

  @EpoxyAttribute
  var title: String = ""

  override fun bind(holder: SingleItemTitleViewHolder) {
    with(holder) {
      // The qualified receiver is needed: inside with(holder), a plain title would mean the
      // holder's TextView.
      this.title.text = this@SingleRowTitleItem.title
    }
  }
}
