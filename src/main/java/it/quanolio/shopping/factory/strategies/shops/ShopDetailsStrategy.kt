/*
 * Contract for configuring a shop's find-shop button, its visibility and click behavior, on a
 * given LinearLayout.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.widget.LinearLayout

import it.quanolio.androidsdk.models.Shop

interface ShopDetailsStrategy {

    fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit)
}
