/*
 * Opens shop screens from a post's details screen, showing either the shop's details or its list
 * of posts.
 */
package it.quanolio.shopping.ui.posts.details

import android.app.Activity

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract
import it.quanolio.shopping.ui.shops.shopposts.startShopPosts

class PostDetailsRouting : ViperDetailsRouting<Activity>(),
    PostDetailsContract.Routing {

    override fun goToShopDetails(shop: Shop) {
        // Both methods do nothing when relatedContext is null, so they can be called safely after
        // detach.
        relatedContext?.let {
            ShopDetailsContract.Module.startModule(it, shop)
        }
    }

    override fun goToShopPosts(shop: Shop) {
        relatedContext?.let {
            it.startShopPosts(shop)
        }
    }
}
