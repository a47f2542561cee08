/*
 * Loads the events behind a list of ids, from the local Realm store first and from the API
 * otherwise. It keeps the result in dataObjectsList for later lookups by id. It also logs when an
 * event's details are opened and closed, and prefetches event images.
 */
package it.quanolio.shopping.ui.home.events.single

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.model.Events

class EventDetailsInteractor : ViperDetailsInteractor<Event>(),
        EventDetailsContract.Interactor,
        KoinComponent {

    private val api by inject<IQuanolioApi>()

    /**
     * Ids with no stored event are skipped, so a single local hit is enough to avoid the network.
     * Ids that exist only on the server are then left out.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<Event>> {
        val dataObjectsList = mutableListOf<Event>()
        objectsIds.forEach { newEventId ->
            QuanolioRealm.getRealm()
                    .where(Event::class.java)
                    .equalTo("id", newEventId)
                    .findFirst()?.let {
                        dataObjectsList.add(it)
                    }
        }
        // Fall back to the API when none of the events are stored locally
        return (if (dataObjectsList.isEmpty()) {
            api.getEvents("image")
                    .subscribeOn(Schedulers.io())
                    .map {
                        // Keeps only the requested ids, in the order the API returns them. The
                        // request runs on the io scheduler and results arrive on the main thread.
                        it.filter {
                            objectsIds.contains(it.id)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
        } else {
            Single.just<List<Event>>(dataObjectsList)
        }).doOnSuccess { dataObjectList ->
            this.dataObjectsList = dataObjectList
        }
    }

    /**
     * Returns null for a null or unknown id, and before any setup has succeeded.
     */
    override fun getDataObject(id: Int?): Event? =
            dataObjectsList?.firstOrNull { it.id == id }

    override fun shouldShowMiddleButton(currentObj: Event): Boolean = false

    override fun logObjectDetailsClosed(currentObj: Event) =
            Events.stopSingle(currentObj)

    override fun logObjectDetailsOpened(newDataObj: Event) =
            Events.startSingle(newDataObj)

    override fun prefetchObject(objToPrefetch: Event) {
        ImageHelper.preFetchImage(objToPrefetch.image?.urls?.mobile)
    }

}
