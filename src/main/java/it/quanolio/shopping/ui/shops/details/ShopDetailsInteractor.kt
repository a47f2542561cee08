/*
 * Loads the shops behind a list of ids from Realm and caches them so that single shops can be
 * looked up by id later. setupDataObjects must succeed before getDataObject can find anything.
 * Opening and closing a shop is reported to Events, and the shop's logo and image are prefetched.
 */
package it.quanolio.shopping.ui.shops.details

import io.reactivex.Single

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.model.Events

class ShopDetailsInteractor : ViperDetailsInteractor<Shop>(), ShopDetailsContract.Interactor {

    /**
     * Runs one Realm query per id, in the given order, and skips ids with no match; for ids 3, 7,
     * 9 where 7 is missing, the list holds shops 3 and 9.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<Shop>> {
        val list = mutableListOf<Shop>()
        objectsIds.forEach { eventId ->
            val obj = QuanolioRealm.getRealm()
                    .where(Shop::class.java)
                    .equalTo("id", eventId)
                    .findFirst()

            obj?.let { list.add(it) }
        }

        // The result becomes the cache only when the Single succeeds.
        return Single.just<List<Shop>>(list)
                .doOnSuccess { dataObjectsList = it }
    }
    override fun getDataObject(item: Int?): Shop? {
        // Returns null for a null id, for an id not in the cache, or before the cache is filled.
        val shop = dataObjectsList?.firstOrNull { item != null && it.id == item }

        return shop
    }

    override fun logObjectDetailsClosed(currentObj: Shop) {
        Events.stopSingle(currentObj)
    }

    override fun logObjectDetailsOpened(newDataObj: Shop) {
        Events.startSingle(newDataObj)
    }

    /**
     * Shop details never show the middle button.
     */
    override fun shouldShowMiddleButton(currentObj: Shop): Boolean = false

    override fun prefetchObject(objToPrefetch: Shop) {
        // Either URL may be null when the shop has no logo or image, or the image has no such
        // size.
        val preFetchUrlList = mutableListOf(
                objToPrefetch.logo?.urls?.thumbnail,
                objToPrefetch.image?.urls?.mobile
        )

        // Null URLs are skipped, so only the URLs that exist get prefetched.
        preFetchUrlList.forEach({ url -> url?.let { ImageHelper.preFetchImage(it) } })
    }
}
