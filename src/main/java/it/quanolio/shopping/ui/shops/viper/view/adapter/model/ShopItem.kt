/*
 * Describes one shop row placed under a category header section. It builds a ShopViewHolder from
 * the shop list item layout and hands it the shop plus the flag that decides whether the logo is
 * shown.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder.ShopViewHolder
import timber.log.Timber

/**
 * As a data class, its equality and hashing cover the shop, its header item and the logo flag.
 */
data class ShopItem(val shop: Shop, val categoryItem: CategoryItem, val showLogo: Boolean) :
    AbstractSectionableItem<ShopViewHolder, CategoryItem>(categoryItem) {

  override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, viewHolder:
  ShopViewHolder?, position: Int, payloads: List<Any>?) {
    Timber.d("Null or empty")

    viewHolder?.bind(shop, showLogo)
  }

  override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ShopViewHolder {
    return ShopViewHolder(view, adapter)
  }

  override fun getLayoutRes() = R.layout.shops_list_item

}
