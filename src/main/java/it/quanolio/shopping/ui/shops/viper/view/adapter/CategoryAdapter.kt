package it.quanolio.shopping.ui.shops.viper.view.adapter

import d.a.b.b_2
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem

class CategoryAdapter(private val items: MutableList<CategoryItem>) : b_2<CategoryItem>(items, null, true) {
  val adapterEvents: e.a.n0.b_2<UiEvent> = e.a.n0.b_2.e()

  fun hasExpandedItems(): Boolean {
    return items.map { it.isExpanded }.any { it }
  }

  fun updateList(items: List<CategoryItem>) {
    // The backing list is refilled in place so hasExpandedItems checks the same entries that are
    // passed to updateDataSet.
    this.items.clear()
    this.items.addAll(items)
    updateDataSet(items)
  }
}
