/*
 * Turns presenter navigation requests into Android screen changes using the Activity held as
 * relatedContext. It can finish that activity, open search with shops as the primary search type,
 * start shop details with a list of shop ids, or start shop posts.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.app.Activity
import android.content.Context
import android.content.Intent

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.search.SearchActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract
import it.quanolio.shopping.ui.shops.shopposts.startShopPosts

class FollowMoreShopsRouter : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), FollowMoreShopsContract.Routing {
    override fun finishActivity() {
        relatedContext?.finish()
    }

    override fun goToSearch() {
        // Returns without navigating when there is no related context.
        val intent = Intent(relatedContext ?: return, SearchActivity::class.java)
        // The extra carries the enum constant's name string.
        intent.putExtra("primary_search_type", SearchResultType.shops.name)
        relatedContext?.startActivity(intent)
    }

    override fun goToShopDetails(shop: Shop, shopIds: IntArray) {
        ShopDetailsContract.Module.startModule(context = relatedContext as Context, shop = shop, objIdsNavigationList = shopIds)
    }

    override fun goToShopPosts(shop: Shop) {
        relatedContext?.startShopPosts(shop)
    }

}
