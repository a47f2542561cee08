/*
 * Reads active shops and categories from an injected Realm, sorted by name, and turns follow and
 * expand actions into subscription changes and analytics events. Subscription writes go through
 * ShopsSubscriptionsFacade, and analytics go through Events or the facade, tagged with the SHOPS
 * screen.
 */
package it.quanolio.shopping.ui.shops.viper.interactor

import com.mvp.core.base.interactor.BaseInteractor
import io.realm.OrderedRealmCollection
import io.realm.Realm
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.ui.shops.viper.ShopContract
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

/**
 * Responsible of interacting with shops ui data onClick, getting data, etc..
 */
class ShopInteractor : BaseInteractor(), ShopContract.Interactor, KoinComponent {

    /**
     * Koin resolves this lazily on first access, and the Realm instance stays bound to the thread
     * that opened it.
     */
    private val realm: Realm by inject()

    /**
     * Returns a live Realm result that updates as shops change.
     */
    override fun loadShops(): OrderedRealmCollection<Shop> = realm.where(Shop::class.java)
        .equalTo("active", true)
        .sort("name")
        .findAll()

    /**
     * A link query on shops matches a category if at least one of its shops is active.
     */
    override fun loadShopCategories(): List<ShopCategory> = realm.where(ShopCategory::class.java)
        .equalTo("shops.active", true)
        .sort("name")
        .findAll()

    /**
     * The pair's flag is the new state: an unsubscribed category is subscribed and returned with
     * true, and a subscribed one is unsubscribed and returned with false.
     */
    override fun handleShopCategoryClick(shopCategory: ShopCategory, isSubscribed: Boolean): Pair<ShopCategory, Boolean> {
        return if (!isSubscribed) {
            ShopsSubscriptionsFacade.subscribeToShopCategory(shopCategory)
            Pair(shopCategory, true)
        } else {
            ShopsSubscriptionsFacade.unsubscribeFromShopCategory(shopCategory)
            Pair(shopCategory, false)
        }
    }

    override fun handleShopClick(shop: Shop) {
        if (!shop.subscribed) {
            ShopsSubscriptionsFacade.subscribeShop(realm, shop, AnalyticsEvent.ScreenEnum.SHOPS)
        } else {
            ShopsSubscriptionsFacade.unsubscribeShop(realm, shop, AnalyticsEvent.ScreenEnum.SHOPS)
        }
    }

    /**
     * Here isSubscribed is taken as the target state: true adds the category's posts to the user,
     * and false removes them.
     */
    override fun handleShopSubscription(shopCategory: ShopCategory, isSubscribed: Boolean) {
        if (isSubscribed) {
            ShopsSubscriptionsFacade.addPostsForShopCategoryToUser(shopCategory)
        } else {
            ShopsSubscriptionsFacade.removePostsFromShopCategoryFromUser(shopCategory)
        }
    }

    /**
     * Runs the same query as loadShops, so ids come in name order, but as a detached array rather
     * than a live view.
     */
    override fun getShopIds(): IntArray {
        return realm.where(Shop::class.java)
            .equalTo("active", true)
            .sort("name")
            .findAll()
            .map { it.id }
            .toIntArray()
    }

    override fun trackCategoryExpandEvent(shopCategory: ShopCategory, isExpanded: Boolean) {
        timber.log.Timber.d("tracking expanded $isExpanded")
        if (isExpanded) {
            Events.expandCategory(shopCategory)
        } else {
            Events.collapseCategory(shopCategory)
        }
    }

    override fun logIntroShopsSubscribed() = Events.introShopsSubscribed()

    override fun logShopFollowSkipEvent() = Events.skipEvent(AnalyticsEvent.SkipType.SHOP_FOLLOW)

    override fun trackCategoryFollow(shopCategory: ShopCategory, isFollowing: Boolean) {
        if (isFollowing) {
            ShopsSubscriptionsFacade.logShopsAndShopCategorySubscribeEvents(shopCategory, AnalyticsEvent.ScreenEnum.SHOPS)
        } else {
            ShopsSubscriptionsFacade.logShopsAndShopCategoryUnubscribeEvents(shopCategory, AnalyticsEvent.ScreenEnum.SHOPS)
        }
    }

    /**
     * The flag is inverted: false means not all are expanded, so expand-all is logged.
     */
    override fun trackExpandAllEvent(areAllExpanded: Boolean) {
        if (!areAllExpanded) {
            Events.expandAll()
        } else {
            Events.collapseAll()
        }
    }
}
