/*
 * Shop detail strategy that shows the find-shop button only when the shop has directions with a
 * non-empty mobile URL. A click then opens ShopMapImmersiveActivity, passing the original URL
 * under the url extra. The caller's onClick is not used.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.shops.ShopMapImmersiveActivity

class ShopDirections : ShopDetailsStrategy {

    override fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit) {
        if (shop.directions != null) {
            if (shop.directions.urls.mobile.isEmpty()) {
                linearLayout.visibility = View.GONE
            } else {
                linearLayout.visibility = View.VISIBLE
                linearLayout.setOnClickListener {
                    val context = it.context
                    val intent = Intent(context, ShopMapImmersiveActivity::class.java)
                    intent.putExtra("url", shop.directions.urls.original)
                    context.startActivity(intent)
                }
            }
        } else {
            // Every branch sets visibility explicitly, so the layout never keeps whatever
            // visibility it had before this call.
            linearLayout.visibility = View.GONE
        }
    }
}
