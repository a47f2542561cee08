/*
 * Answers shop lookups by querying Realm for Shop objects matched on the "id" field, and passes
 * subscribe and unsubscribe calls to ShopsSubscriptionsFacade together with the same Realm and the
 * analytics screen. Query results are managed objects tied to the injected Realm, and
 * getUnmanagedInstance copies one out so it can be used apart from that Realm.
 */
package it.quanolio.shopping.ui.home.follow_more_shops.shop_facade

import io.realm.Realm

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Facade di interazione con i negozi
 */
class ShopFacade(
        private val realm: Realm
) : IShopFacade {
    /**
     * Returns null when no shop has the given id.
     */
    override fun findShopById(shopId: Int): Shop? =
            realm.where(Shop::class.java)
                    .equalTo("id", shopId)
                    .findFirst()

    override fun findShopsByIds(shopIds: Array<Int>): List<Shop> =
            realm.where(Shop::class.java)
                    .`in`("id", shopIds)
                    .findAll() ?: listOf()

    override fun getAllShops(): List<Shop> =
            realm.where(Shop::class.java)
                    .findAll()

    override fun getUnmanagedInstance(shop: Shop): Shop = realm.copyFromRealm(shop)

    override fun subscribeShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum) {
        ShopsSubscriptionsFacade.subscribeShop(realm, shop, screen)
    }

    override fun unsubscribeShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum) {
        ShopsSubscriptionsFacade.unsubscribeShop(realm, shop, screen)
    }
}
