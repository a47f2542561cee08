/*
 * Describes one expandable category header row whose children are shop rows. It builds a
 * CategoryViewHolder from the category header layout. It binds that holder with the category, a
 * following count computed from the category, and the owning adapter's event stream.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.viper.mapper.calculateNumberOfFollowing
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter
import it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder.CategoryViewHolder

data class CategoryItem(val shopCategory: ShopCategory, val numberOfFollowings: Int) :
    AbstractExpandableHeaderItem<CategoryViewHolder, ShopItem>() {

  override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
      viewHolder:
      CategoryViewHolder?, position: Int, payloads: List<Any>?) {
    // The cast needs the owning adapter to be a CategoryAdapter; any other adapter, or null,
    // throws here.
    viewHolder?.bind(shopCategory, shopCategory.calculateNumberOfFollowing(), (adapter as
        CategoryAdapter).adapterEvents)
  }

  override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): CategoryViewHolder {
    return CategoryViewHolder(view, adapter)
  }

  override fun getLayoutRes() = R.layout.category_header_view_holder
}
