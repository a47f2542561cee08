package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import d.a.b.b_2
import d.a.b.j.d_2
import d.a.b.j.g_2
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder.ShopViewHolder
import j.a.a

/**
 * As a data class, equality compares shop, categoryItem and showLogo. The same shop under two
 * categories gives two unequal items.
 */
data class ShopItem(val shop: Shop, val categoryItem: CategoryItem, val showLogo: Boolean) :
    d_2<ShopViewHolder, CategoryItem>(categoryItem) {

  override fun bindViewHolder(adapter: b_2<g_2<RecyclerView.ViewHolder>>?, viewHolder:
  ShopViewHolder?, position: Int, payloads: List<Any>?) {
    a.a("Null or empty")

    viewHolder?.bind(shop, showLogo)
  }

  override fun createViewHolder(view: View?, adapter: b_2<g_2<RecyclerView.ViewHolder>>?): ShopViewHolder {
    return ShopViewHolder(view, adapter)
  }

  override fun getLayoutRes() = R.layout.shops_list_item

}
