@file:JvmName("ShopPostsActivityKt")

package it.quanolio.shopping.ui.shops.shopposts

import android.app.Activity
import android.content.Intent

import it.quanolio.androidsdk.models.Shop

/**
 * This uses the same "selectedObjectId" key that ShopPostsActivity reads, and the same request
 * code as ShopDetailsContract.
 */
fun startShopPosts(activity: Activity, shop: Shop) {
    val intent = Intent(activity, ShopPostsActivity::class.java)
    intent.putExtra("selectedObjectId", shop.id)
    activity.startActivityForResult(intent, 8532)
}
