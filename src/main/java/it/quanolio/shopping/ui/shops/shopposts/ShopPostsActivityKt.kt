/*
 * Opens ShopPostsActivity for the given shop, using request code 8532 so the caller can receive
 * its result.
 */
@file:JvmName("ShopPostsActivityKt")

package it.quanolio.shopping.ui.shops.shopposts

import android.app.Activity
import android.content.Intent

import it.quanolio.androidsdk.models.Shop

fun Activity.startShopPosts(shop: Shop) {
    val intent = Intent(this, ShopPostsActivity::class.java)
    intent.putExtra("selectedObjectId", shop.id)
    startActivityForResult(intent, 8532)
}
