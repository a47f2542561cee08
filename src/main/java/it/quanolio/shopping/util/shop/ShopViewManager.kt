package it.quanolio.shopping.util.shop

import android.view.View
import it.quanolio.androidsdk.models.Shop

/**
 * Binds a shop to a list row view.
 */
interface ShopViewManager {
    fun setupShopView(view: View, shop: Shop)

    fun updateFollowButton(view: View, shop: Shop)
}
