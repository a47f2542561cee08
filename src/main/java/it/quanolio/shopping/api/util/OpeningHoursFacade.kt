/*
 * Serves opening hours with a one-hour Realm cache in front of the ConsumerApi call.
 * getAllOpeningHours first tries getOpeningHoursLocally, which reads the first stored
 * OpeningHoursModel and fails when none is stored or it is over an hour old; any such failure
 * switches to getOpeningHoursRemotely. The remote path returns the fetched model at once while
 * cacheOpeningHours runs in a separate fire-and-forget subscription, stamping it and replacing all
 * stored hours. Each method opens and closes its own Realm instance.
 */
package it.quanolio.shopping.api.util

import android.content.Context
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import io.realm.RealmResults
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.model.AppRealm
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.model.OpeningHoursModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Both fields are resolved lazily from Koin on first use, so Koin must already provide ConsumerApi
 * and Context.
 */
object OpeningHoursFacade : KoinComponent {

    private val openingHoursApi: ConsumerApi by inject()
    private val context: Context by inject()

    // Emits the cached opening hours, or an error when none are cached or the cache is older than one hour.
    private fun getOpeningHoursLocally(): Single<OpeningHoursModel> = Single.create<OpeningHoursModel> { emitter ->
        val realm = AppRealm.getRealm(context)
        // A one-item Flowable means onNext runs once, then onComplete closes the Realm.
        Flowable.just(realm.where(OpeningHoursModel::class.java)
                .findAll())
                .filter { it.isLoaded }
                .subscribe(object : DisposableSubscriber<RealmResults<OpeningHoursModel>>() {
                    override fun onNext(results: RealmResults<OpeningHoursModel>?) {
                        if (results != null && !results.isEmpty()) {
                            // copyFromRealm detaches the model so it stays usable after the Realm
                            // closes.
                            realm.copyFromRealm(results.first())!!.also {
                                it.takeIf {
                                    // A model stamped at 10:00 is served through 11:00 exactly;
                                    // one millisecond later the age exceeds 3,600,000 ms and the
                                    // emitter errors.
                                    System.currentTimeMillis() - it.timestamp <= TimeUnit.HOURS.toMillis(1)
                                }?.let {
                                    emitter.onSuccess(it)
                                } ?: kotlin.run {
                                    emitter.onError(Exception())
                                }
                            }
                        } else {
                            emitter.onError(Exception())
                        }
                    }

                    override fun onError(t: Throwable) {
                        if (!realm.isClosed)
                            realm.close()
                        emitter.onError(t)
                    }

                    override fun onComplete() {
                        if (!realm.isClosed)
                            realm.close()
                    }
                })
    }.subscribeOn(Schedulers.io())

    internal fun getOpeningHoursRemotely(): Single<OpeningHoursModel> = openingHoursApi.getOpeningHours()
            .subscribeOn(Schedulers.io())
            .map { openingHoursModel ->
                Observable.create<Any> { subscriber ->
                    cacheOpeningHours(openingHoursModel)
                    subscriber.onComplete()
                }.subscribeOn(Schedulers.io()).subscribe()
                openingHoursModel
            }

    /**
     * Every local error, including empty and stale cache, is replaced by the remote call; only
     * remote errors reach the caller.
     */
    fun getAllOpeningHours(context: Context): Single<OpeningHoursModel> = getOpeningHoursLocally().onErrorResumeNext {
        getOpeningHoursRemotely().subscribeOn(Schedulers.io())
    }

    internal fun cacheOpeningHours(openingHoursModel: OpeningHoursModel) {
        val realm = AppRealm.getRealm(context)
        try {
            realm.where(OpeningHoursModel::class.java)
            realm.executeTransaction {
                openingHoursModel.apply {
                    timestamp = System.currentTimeMillis()
                }
                // Clearing both tables first leaves only the newest model and its hour objects.
                it.delete(OpeningHoursModel::class.java)
                it.delete(OpeningHourModelObject::class.java)
                it.copyToRealmOrUpdate(openingHoursModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (!realm.isClosed)
                realm.close()
        }
    }
}
