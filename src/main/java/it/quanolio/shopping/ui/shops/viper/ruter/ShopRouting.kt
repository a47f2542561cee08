/*
 * Navigates away from the shops screen through the related context. It can open a shop's details,
 * passing along the given shop ids, or start search with shops as the primary result type.
 */
package it.quanolio.shopping.ui.shops.viper.ruter

import android.app.Activity
import android.content.Intent

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.search.SearchActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract
import it.quanolio.shopping.ui.shops.viper.ShopContract

class ShopRouting : BaseMvpRouting<Activity>(), ShopContract.Routing {

    override fun openShop(shop: Shop, shopIds: IntArray) {
        relatedContext?.let { ShopDetailsContract.Module.startModule(it, shop, shopIds) }
    }

    override fun startSearch() {
        // Returns before the intent is built when no context is attached, so search then does
        // nothing.
        val searchIntent = Intent(relatedContext ?: return, SearchActivity::class.java)
        searchIntent.putExtra("primary_search_type", SearchResultType.shops.name)
        relatedContext?.startActivity(searchIntent)
    }

}
