/*
 * Loads rewards for the details screen, first from the local Realm and otherwise through
 * ContentGetter, and keeps the loaded list in dataObjectsList for lookups by id. It also records
 * open and close analytics events for each reward and prefetches its mobile image.
 */
package it.quanolio.shopping.ui.rewards.details

import io.reactivex.Single
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.ContentGetter
import it.quanolio.shopping.util.events.model.Events

class RewardDetailsInteractor: ViperDetailsInteractor<Reward>(), RewardDetailsContract.Interactor {

    override fun setupDataObjects(objectsIds: IntArray): Single<List<Reward>> {
        val detailsObjects: MutableList<Reward> = mutableListOf()

        objectsIds.forEach {
            val detailsObject = QuanolioRealm.getRealm().where(Reward::class.java).equalTo("id", it).findFirst()
            if (detailsObject != null) {
                detailsObjects += detailsObject
            }
        }

        // The network fetch runs only when none of the ids were found locally. A partial local hit
        // returns just the rewards that were found, so ids [1,2] with only 1 stored yields [reward
        // 1].
        val obs = if (detailsObjects.isEmpty()) {
            ContentGetter.getAndSaveRewards().map { it.filter { reward -> objectsIds.contains(reward.id) } }
        } else {
            Single.just(detailsObjects as List<Reward>)
        }

        // The result is stored so getDataObject can find rewards by id. Until this succeeds,
        // getDataObject returns null.
        return obs.doOnSuccess {
            dataObjectsList = it
        }
    }

    override fun getDataObject(id: Int?): Reward? = dataObjectsList?.firstOrNull { it.id == id }

    override fun logObjectDetailsOpened(newDataObj: Reward) {
        Events.startSingle(newDataObj)
    }

    override fun logObjectDetailsClosed(currentObj: Reward) {
        // The stop event is skipped for a Realm object that is no longer valid, such as one that
        // was deleted or whose Realm was closed.
        if (currentObj.isValid) {
            Events.stopSingle(currentObj)
        }
    }

    override fun prefetchObject(objToPrefetch: Reward) {
        objToPrefetch.image?.urls?.mobile?.also {
            ImageHelper.preFetchImage(it)
        }
    }

    override fun shouldShowMiddleButton(currentObj: Reward): Boolean = false

}
