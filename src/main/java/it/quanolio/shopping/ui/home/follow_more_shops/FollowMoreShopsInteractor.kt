/*
 * Loads the active shops for a row from the API and marks each one with the subscription state
 * held by the shop facade. It also follows or unfollows single shops through that facade. getShops
 * runs the API call on the io scheduler, looks up the returned ids through the facade on the main
 * thread, and merges the flags via updateSubscriptions. Subscribe and unsubscribe return an
 * unmanaged copy of the shop, or an erroring Single when the id is unknown. Screen start and stop
 * are reported to the events logger.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.interceptors.SubscriptionsInterceptor
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.home.follow_more_shops.shop_facade.IShopFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class FollowMoreShopsInteractor : BaseInteractor(), FollowMoreShopsContract.Interactor, KoinComponent {

    private val shopFacade: IShopFacade by inject()
    /**
     * Koin resolves this lazily on first access, using the qualified definition and handing it a
     * list holding one SubscriptionsInterceptor.
     */
    private val api: ConsumerApi by inject(named("withExtraInterceptors")) {
        parametersOf(listOf(SubscriptionsInterceptor()))
    }
    private val eventLogger: IEventsLogger by inject()

    override fun logScreenStartEvent() = eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
    override fun logScreenStopEvent(rowType: RowType, position: Int) = eventLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS, rowType, position)

    override fun getShops(rowId: Int): Single<List<Shop>> {
        return api.getActiveShops(rowId.toString())
            .subscribeOn(Schedulers.io())
            .flatMap { shopsFromApi ->
                getAllShopsFromRealm(shopsFromApi.map { it.id }.toTypedArray())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap { shopsFromRealm ->
                        updateSubscriptions(shopsFromApi, shopsFromRealm)
                    }
            }

    }

    internal fun getAllShopsFromRealm(shopIds: Array<Int>) =
        Single.fromCallable { shopFacade.findShopsByIds(shopIds) }

    override fun subscribeToShop(shopId: Int): Single<Shop> {
        val shop: Shop? = shopFacade.findShopById(shopId)
        shop?.let {
            shopFacade.subscribeShop(it, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
        }
        // The facade change runs at once inside this call, before anyone subscribes to the
        // returned Single.
        return returnShopOrEmpty(shop)
    }

    override fun unsubscribeFromShop(shopId: Int): Single<Shop> {
        val shop: Shop? = shopFacade.findShopById(shopId)
        shop?.let {
            shopFacade.unsubscribeShop(it, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
        }
        return returnShopOrEmpty(shop)
    }

    private fun returnShopOrEmpty(shop: Shop?): Single<Shop> {
        return shop?.let {
            Single.just(shopFacade.getUnmanagedInstance(it))
        } ?: Observable.empty<Shop>().firstOrError()
    }

    override fun anyShopHasLogo(): Boolean = shopFacade.getAllShops()?.any { !it.logo?.urls?.thumbnail.isNullOrEmpty() } ?: false

    // Copies the subscription state stored in realm onto the shops from the api
    internal fun updateSubscriptions(shopsFromApi: List<Shop>, shopsFromRealm: List<Shop>): Single<List<Shop>> {
        // API shops are changed in place. For example, API ids 1 and 2 with stored id 1 subscribed
        // give 1 true and 2 false, since ids not found default to false.
        shopsFromApi.forEach { shopFromApi ->
            shopFromApi.subscribed = shopsFromRealm.firstOrNull { it.id == shopFromApi.id }?.subscribed ?: false
        }
        return Single.just(shopsFromApi)
    }
}
