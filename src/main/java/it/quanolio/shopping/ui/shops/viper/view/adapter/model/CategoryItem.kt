package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import d.a.b.b_2
import d.a.b.j.a
import d.a.b.j.g_2
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.viper.mapper.calculateNumberOfFollowing
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter
import it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder.CategoryViewHolder

data class CategoryItem(val shopCategory: ShopCategory, val numberOfFollowings: Int) :
    a<CategoryViewHolder, ShopItem>() {

  override fun bindViewHolder(adapter: b_2<g_2<RecyclerView.ViewHolder>>?,
      viewHolder:
      CategoryViewHolder?, position: Int, payloads: List<Any>?) {
    // The cast assumes this item is bound only by a CategoryAdapter. Any other adapter, or a null
    // one, throws here. The count shown is recomputed from shopCategory rather than taken from
    // numberOfFollowings.
    viewHolder?.bind(shopCategory, calculateNumberOfFollowing(shopCategory), (adapter as
        CategoryAdapter).adapterEvents)
  }

  override fun createViewHolder(view: View?, adapter: b_2<g_2<RecyclerView.ViewHolder>>?): CategoryViewHolder {
    return CategoryViewHolder(view, adapter)
  }

  override fun getLayoutRes() = R.layout.category_header_view_holder
}
