/*
 * Shop detail strategy that always shows the find-shop button and hands every click to the
 * caller's onClick. The shop is not consulted.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.view.View
import android.widget.LinearLayout

import it.quanolio.androidsdk.models.Shop

class MapsPeopleShopMap : ShopDetailsStrategy {

    override fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit) {
        linearLayout.visibility = View.VISIBLE
        linearLayout.setOnClickListener {
            onClick()
        }
    }
}
