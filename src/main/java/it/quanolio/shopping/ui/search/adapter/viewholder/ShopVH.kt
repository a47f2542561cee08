/*
 * Shows a shop search result. It finds the matching Shop in the Realm database by id and draws it
 * with the ShopViewManager methods, which this class gets from its own ShopListItemManager
 * instance.
 */
package it.quanolio.shopping.ui.search.adapter.viewholder

import android.view.View
import android.widget.TextView
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.search.adapter.common.SearchItemActionClickListener
import it.quanolio.shopping.ui.search.adapter.viewholder.common.SearchSectionItemVH
import it.quanolio.shopping.util.shop.ShopListItemManager
import it.quanolio.shopping.util.shop.ShopViewManager

class ShopVH(mView: View) : SearchSectionItemVH(mView),
    ShopViewManager by ShopListItemManager() {
    override fun bind(newItem: SearchSectionItem) {
        super.bind(newItem)
        val realm = QuanolioRealm.getRealm()
        // Takes the first Shop whose id equals the item's id. If none is found, the shop view is
        // not set up on this bind.
        val shop = realm.where(Shop::class.java).equalTo("id", newItem.id).findFirst()
        shop?.let { setupShopView(mView, it) }
    }

    fun setOnActionClickListener(listener: SearchItemActionClickListener) {
        // The listener is called before the shop is read again, so the follow button is redrawn
        // from the stored shop as it is after the listener returns.
        mView.findViewById<TextView>(R.id.tv_shop_follow).setOnClickListener {
            currentItem?.let {
                listener.itemActionClicked(it)
                val realm = QuanolioRealm.getRealm()
                val shop = realm.where(Shop::class.java).equalTo("id", it.id).findFirst()
                shop?.let {
                    updateFollowButton(mView, it)
                }
            }
        }
    }
}
