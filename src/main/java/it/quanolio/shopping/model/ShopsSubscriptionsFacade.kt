/*
 * Keeps the single Guest's shop subscriptions in Realm in step with subscribe and unsubscribe
 * actions, for one shop or for a whole shop category. Each of the four subscribe and unsubscribe
 * methods first clears the post caches and expires the home-tab rows cache, then changes Realm
 * inside a transaction. Subscribing also starts a GetPostsWithContentForShop service for each
 * shop, and both directions log analytics events and set the NewSubscriptions flag. Category paths
 * look the category up by id on the injected Realm, while single-shop paths use the Realm the
 * caller passes in.
 */
package it.quanolio.shopping.model

import android.content.Intent
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.androidsdk.models.util.InboxManager
import it.quanolio.androidsdk.models.util.SubscriptionManager
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.services.content.GetPostsWithContentForShop
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

object ShopsSubscriptionsFacade : KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin, on first use.
     */
    private val realm: Realm by inject()
    private val cacheManager: ICacheManager by inject()

    /**
     * Post-related tags are cleared outright, while ROWS_DATA is only expired.
     */
    private fun clearPostsCacheAndExpireHomeTabCache() {
        cacheManager.clearCacheByTags(KeyTag.ACTIONS)
        cacheManager.clearCacheByTags(KeyTag.SEE_ALL_POSTS)

        // non togliere la parte sotto che viene fatto il clear della cache della home tab
        cacheManager.expireCacheByTags(KeyTag.ROWS_DATA)
    }

    /**
     * The category may be null and is passed through to Events as is; the byCategory callers pass
     * a non-null one.
     */
    fun logShopsAndShopCategoryUnubscribeEvents(
        shopCategory: ShopCategory?,
        screen: AnalyticsEvent.ScreenEnum
    ) {
        Events.unsubscribeFromShops(shopCategory?.shops, screen)
        Events.unsubscribeToShopCategory(shopCategory, screen)
        SharedPrefs.put(SharedPrefs.Key.NewSubscriptions, true)
    }

    fun logShopsAndShopCategorySubscribeEvents(
        shopCategory: ShopCategory?,
        screen: AnalyticsEvent.ScreenEnum
    ) {
        Events.subscribeToShops(shopCategory?.shops, screen)
        Events.subscribeToShopCategory(shopCategory, screen)
        SharedPrefs.put(SharedPrefs.Key.NewSubscriptions, true)
    }

    fun addPostsForShopCategoryToUser(shopCategory: ShopCategory?) {
        // The Guest is read before the transaction starts. With no Guest the check below still
        // passes, so InboxManager.addPosts is called with a null user.
        val user = realm.where(Guest::class.java).findFirst()

        realm.executeTransaction {
            shopCategory?.activeShops?.forEach {
                // Shops the user already follows are skipped, so their posts are not added twice.
                // For example, with active shops A and B and a user already following A, only B
                // and B's active posts are added.
                if (user?.subscriptions?.contains(it) != true) {
                    user?.subscriptions?.add(it)
                    InboxManager.addPosts(it.activePosts, user)
                }
            }
        }

        // This runs outside the transaction and covers every shop in the category, not only the
        // active or newly added ones; each service gets its shop as "shop_id".
        shopCategory?.shops?.forEach {
            val serviceIntent = Intent(
                QuanolioApplication.getAppContext(),
                GetPostsWithContentForShop::class.java
            )

            serviceIntent.putExtra("shop_id", it.id)

            QuanolioApplication.getAppContext().startService(serviceIntent)
        }
    }

    fun removePostsFromShopCategoryFromUser(shopCategory: ShopCategory?) {
        realm.executeTransaction {
            val user = realm.where(Guest::class.java).findFirst()
            // A null category or a null shop list ends the transaction here, so nothing is
            // removed.
            user?.subscriptions?.removeAll(shopCategory?.shops ?: return@executeTransaction)

            // The early return above guarantees a non-null category here. Shops are matched
            // through their shopcategories relation, not through shopCategory.shops.
            val allShops = realm.where(Shop::class.java).equalTo("shopcategories.id", shopCategory?.id).findAll()
            // Gathers allPosts, not just active ones, from every matched shop into one list; two
            // shops with 3 and 4 posts give 7.
            val allPosts = allShops.fold(mutableListOf<Post>(), { acc, b ->
                acc.addAll(b.allPosts)
                acc
            })

            realm.where(Guest::class.java).findFirst()?.posts?.removeAll(allPosts)
        }

    }

    /**
     * The returned Disposable is ignored by the callers in this object.
     */
    internal fun executeInBackground(callback: () -> Unit): Disposable {
        return Single
            .fromCallable({ callback() })
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * If there is no Guest, the callback is skipped and the transaction commits with no changes.
     */
    private fun executeTransactionWithGuest(realm: Realm, callback: (Realm, Guest) -> Unit) {
        realm.executeTransaction {
            val user = it.where(Guest::class.java)?.findFirst()
            if (user != null)
                callback(it, user)
        }
    }

    fun getSubscribedShops(realm: Realm): List<Shop> = SubscriptionManager.getSubscribedShops(realm)

    /**
     * setBoolean writes the field on every shop in the list in one transaction; a null category
     * still clears the caches.
     */
    fun subscribeToShopCategory(shopCategory: ShopCategory?) {
        clearPostsCacheAndExpireHomeTabCache()
        realm.executeTransaction {
            shopCategory?.shops?.setBoolean("isSubscribed", true)
        }
    }

    fun unsubscribeFromShopCategory(shopCategory: ShopCategory?) {
        clearPostsCacheAndExpireHomeTabCache()
        realm.executeTransaction {
            shopCategory?.shops?.setBoolean("isSubscribed", false)
        }
    }

    fun subscribeShop(realm: Realm, shop: Shop, screen: AnalyticsEvent.ScreenEnum) {
        clearPostsCacheAndExpireHomeTabCache()
        executeTransactionWithGuest(realm) { transaction, user ->
            SubscriptionManager.subscribeToShop(shop, user)
            // The shop is detached from Realm so that the io thread in executeInBackground can
            // read it, since live Realm objects are tied to their own thread.
            val realmShop = transaction.copyFromRealm(shop)
            executeInBackground({
                Events.subscribedToShop(realmShop, screen)
                SharedPrefs.put(SharedPrefs.Key.NewSubscriptions, true)
            })
            // The service is started from inside the transaction callback; unsubscribeShop starts
            // none.
            val serviceIntent = Intent(
                QuanolioApplication.getAppContext(),
                GetPostsWithContentForShop::class.java
            )

            serviceIntent.putExtra("shop_id", shop.id)

            QuanolioApplication.getAppContext().startService(serviceIntent)
        }
    }

    fun unsubscribeShop(realm: Realm, shop: Shop, screen: AnalyticsEvent.ScreenEnum) {
        clearPostsCacheAndExpireHomeTabCache()
        executeTransactionWithGuest(realm) { transaction, user ->
            SubscriptionManager.unsubscribeFromShop(shop, user)
            val realmShop = transaction.copyFromRealm(shop)
            executeInBackground({
                Events.unsubscribedToShop(realmShop, screen)
                SharedPrefs.put(SharedPrefs.Key.NewSubscriptions, true)
            })
        }
    }

    /**
     * With an unknown id the caches are still cleared, both later steps do nothing, and no events
     * are logged.
     */
    fun subscribeByCategory(id: Int, screen: AnalyticsEvent.ScreenEnum) {
        // The flags are set before posts are added, and events are logged last, on the calling
        // thread.
        val shopCategory = realm.where(ShopCategory::class.java).equalTo("id", id).findFirst()
        subscribeToShopCategory(shopCategory)
        addPostsForShopCategoryToUser(shopCategory)
        logShopsAndShopCategorySubscribeEvents(shopCategory ?: return, screen)
    }

    /**
     * With an unknown id the caches are still cleared, both later steps do nothing, and no events
     * are logged.
     */
    fun unsubscribeByCategory(id: Int, screen: AnalyticsEvent.ScreenEnum) {
        val shopCategory = realm.where(ShopCategory::class.java).equalTo("id", id).findFirst()
        unsubscribeFromShopCategory(shopCategory)
        // Posts are removed only after the shops' flags are cleared.
        removePostsFromShopCategoryFromUser(shopCategory)
        logShopsAndShopCategoryUnubscribeEvents(shopCategory ?: return, screen)
    }

}
