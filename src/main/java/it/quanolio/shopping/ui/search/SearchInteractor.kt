/*
 * Supplies the search screen with data and side effects. It fetches primary and related results
 * from the search API and turns each result into a header followed by its items for the list. It
 * loads single Post, Shop, Reward or Event records either from the local Realm or from the
 * network; network records are written to Realm before the optional callback runs. Shop checks and
 * subscription toggling read the shop from Realm by id. Analytics calls go straight to Events.
 */
package it.quanolio.shopping.ui.search

import android.content.Context
import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.search.ISearchApi
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionHeader
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.model.hasActivePosts
import it.quanolio.shopping.model.hasDetails
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import kotlin.reflect.KClass
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchInteractor : BaseInteractor(), SearchContract.Interactor, KoinComponent {
    private val searchApi: ISearchApi by inject()
    private val api: IQuanolioApi by inject()

    /**
     * Matches on the "id" field and returns null when no Shop with that id is stored; the default
     * argument uses the shared QuanolioRealm instance.
     */
    private fun getShop(realm: Realm = QuanolioRealm.getRealm(), id: Int): Shop? = realm.where(Shop::class.java).equalTo("id", id).findFirst()

    override fun <T : RealmModel> getItemFromDisc(id: Int, clazz: KClass<T>): T? = QuanolioRealm.getRealm().where(clazz.java).equalTo("id", id).findFirst()

    @Suppress("UNCHECKED_CAST")
    override fun <T : RealmModel> getItemFromNetwork(id: Int, clazz: KClass<T>, extraSuccessActions: ((T) -> Unit)?): Single<T> {
        val single = when (clazz) {
            Post::class -> api.getPost(id, "") as Single<T>
            Shop::class -> api.getShop(id, "") as Single<T>
            Reward::class -> api.getReward(id, "image") as Single<T>
            Event::class -> api.getEvent(id, "") as Single<T>
            else -> Single.error(IllegalArgumentException("TYPE NOT RECOGNIZED"))
        }
        // The request runs on the io scheduler and success is handled on the main thread. Inside
        // one transaction the object is copied into Realm, and extraSuccessActions receives that
        // stored copy. Downstream subscribers still receive the object as it came from the
        // network.
        return single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { obj -> QuanolioRealm.getRealm().executeTransaction { realm -> realm.copyToRealmOrUpdate(obj).let { localObj -> extraSuccessActions?.invoke(localObj) } } }
    }

    override fun logResultItemClick(id: Int, type: SearchResultType, latestQuery: String) = Events.clickedSearchResult(id, type, latestQuery)

    override fun logStartView(screen: AnalyticsEvent.ScreenEnum) = Events.startView(screen)

    override fun logStopView(screen: AnalyticsEvent.ScreenEnum) = Events.stopView(screen)

    override fun makePrimaryRequest(query: String, primaryType: String): Single<List<SearchResult>> {
        // The primary endpoint yields one SearchResult; wrapping it in a one-element list gives it
        // the same return type as the related request.
        return searchApi.getPrimaryResult(primaryType, query)
                .map<List<SearchResult>> { listOf(it) }
    }

    override fun makeRelatedRequest(query: String, primaryType: String): Single<List<SearchResult>> {
        return searchApi.getRelatedResult(primaryType, query)
    }

    override fun makeSection(newResults: SearchResult): List<SearchListItem> {
        val list = mutableListOf<SearchListItem>()
        // Null or empty items, or an unknown group, return an empty list so that no header appears
        // without rows. For example, a group with 3 items yields 4 entries: the header, then the 3
        // items.
        if (!newResults.items.isNullOrEmpty() && newResults.group != SearchResultType.unknown) {
            list.add(SearchSectionHeader(QuanolioApplication.getAppContext().getString(newResults.group.stringRes)))
            list.addAll(newResults.items)
        }
        return list
    }

    /**
     * A shop missing from Realm counts as having no active posts; shopHasDetails below treats it
     * the same way.
     */
    override fun shopHasActivePosts(id: Int): Boolean = getShop(id = id)?.hasActivePosts() ?: false

    override fun shopHasDetails(id: Int): Boolean = getShop(id = id)?.hasDetails() ?: false

    override fun toggleShopSubscription(context: Context, id: Int, screen: AnalyticsEvent.ScreenEnum) {
        // The current subscribed flag picks the direction: an unsubscribed shop is subscribed and
        // a subscribed one is unsubscribed. If the id is not in Realm, nothing happens.
        with(QuanolioRealm.getRealm()) {
            getShop(this, id)?.let { shop ->
                if (!shop.getSubscribed()) ShopsSubscriptionsFacade.subscribeShop(this, shop, screen)
                else ShopsSubscriptionsFacade.unsubscribeShop(this, shop, screen)
            }
        }
    }
}
