/*
 * Adapter for expandable category headers; it keeps its own item list plus one event stream that
 * the row holders push clicks into.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem

class CategoryAdapter(private val items: MutableList<CategoryItem>) : FlexibleAdapter<CategoryItem>(items, null, true) {
  val adapterEvents: PublishSubject<UiEvent> = PublishSubject.create()

  fun hasExpandedItems(): Boolean {
    return items.map { it.isExpanded }.any { it }
  }

  /**
   * Refills the kept list before swapping the data set, so hasExpandedItems reads the new items.
   */
  fun updateList(items: List<CategoryItem>) {
    this.items.clear()
    this.items.addAll(items)
    updateDataSet(items)
  }
}
