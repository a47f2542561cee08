/*
 * Reads shops from storage: one by id, which gives null when no shop matches; several by ids; or
 * all of them, where the result may also be null. subscribeShop and unsubscribeShop follow or
 * unfollow a shop and take the screen the action came from for analytics.
 */
package it.quanolio.shopping.ui.home.follow_more_shops.shop_facade

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Reads the stored shops and follows or unfollows them.
 */
interface IShopFacade {
    fun findShopById(shopId: Int): Shop?
    fun findShopsByIds(shopIds: Array<Int>): List<Shop>
    fun getAllShops(): List<Shop>?
    fun getUnmanagedInstance(shop: Shop): Shop
    fun subscribeShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum)
    fun unsubscribeShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum)
}
