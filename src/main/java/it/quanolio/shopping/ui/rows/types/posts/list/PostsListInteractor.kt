/*
 * Serves the posts list screen with data and analytics. It reads posts through the cache manager
 * with a one-hour expiry and fetches extra shops from the API. It looks up shops in Realm by id,
 * follows or unfollows them through the subscriptions facade, and forwards screen and row view
 * events to the events logger. All four dependencies are injected lazily by Koin, so each is
 * resolved on first use.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import com.mvp.core.base.interactor.BaseInteractor
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf
import io.realm.Realm
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.interceptors.SubscriptionsInterceptor
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.util.createEmptySingle
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import java.util.concurrent.TimeUnit

class PostsListInteractor : BaseInteractor(), PostsListContract.Interactor, KoinComponent {

    @Suppress("SpellCheckingInspection")
    private val qualifier = named("withExtraInterceptors")

    // API client built with the subscriptions interceptor
    private val apiParameters = {
        parametersOf(listOf(SubscriptionsInterceptor()))
    }

    /**
     * Koin evaluates apiParameters only when api is first read, so the interceptor instance is
     * created at that point and handed to the definition picked by the qualifier.
     */
    private val api: IQuanolioApi by inject(qualifier = qualifier, parameters = apiParameters)
    private val cacheManager: ICacheManager by inject()
    private val eventLogger: IEventsLogger by inject()
    private val realm: Realm by inject()

    /**
     * Gives the first stored Shop whose id matches, or null when none is stored; the result comes
     * from the injected Realm instance.
     */
    override fun findShopById(id: Int): Shop? =
        realm.where(Shop::class.java).equalTo("id", id).findFirst()

    /**
     * On a known id this subscribes the shop for the FOLLOW_MORE_SHOPS screen and emits that same
     * Shop object; an unknown id falls back to createEmptySingle.
     */
    override fun followShopById(id: Int): Single<Shop> {
        val shop = findShopById(id)
        return if (shop != null) {
            ShopsSubscriptionsFacade.subscribeShop(realm, shop, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
            Single.just(shop)
        } else {
            createEmptySingle()
        }
    }

    /**
     * The fixed second argument asks for thumbnail, post periods and post fields alongside each
     * extra item.
     */
    override fun getExtraPosts(dataUrl: String): Single<List<RowItem.ExtraShops>> =
        api.getAllExtraPosts(dataUrl, "posts.thumbnail,posts.postperiods,posts.postfields")

    override fun getItems(dataUrl: String): Single<List<RowItem.Post>> {
        // The TypeToken keeps the generic List<RowItem.Post> type, so the cache manager can
        // rebuild the list from stored data.
        val type = object : TypeToken<List<RowItem.Post>>() {}.type
        // Entries are keyed by the SEE_ALL_POSTS tag plus dataUrl, so each URL is cached
        // separately; the lambda supplies the network request.
        return cacheManager.getCachedData(KeyTag.SEE_ALL_POSTS, dataUrl, type, ExpirationTime(1, TimeUnit.HOURS)) {
            api.getAllListPosts(dataUrl)
        }
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: AnalyticsEvent.ScreenEnum, rowType: RowType) {
        eventLogger.logScreenStopped(screen, rowType)
    }

    /**
     * Mirrors followShopById, but unsubscribes the shop for the same screen.
     */
    override fun unfollowShopById(id: Int): Single<Shop> {
        val shop = findShopById(id)
        return if (shop != null) {
            ShopsSubscriptionsFacade.unsubscribeShop(realm, shop, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
            Single.just(shop)
        } else {
            createEmptySingle()
        }
    }

    /**
     * Only posts and extra-shop rows are logged; other rows, such as the mid-section row, are
     * ignored.
     */
    override fun startView(item: RowItem) {
        when (item) {
            is RowItem.Post, is RowItem.ExtraShops -> eventLogger.logViewStarted(item)
            else -> Unit
        }
    }

    /**
     * Only post rows report the screen when they stop being viewed.
     */
    override fun stopView(item: RowItem, screen: AnalyticsEvent.ScreenEnum) {
        when (item) {
            is RowItem.Post -> eventLogger.logViewStopped(item, screen)
            is RowItem.ExtraShops -> eventLogger.logViewStopped(item)
            else -> Unit
        }
    }
}
