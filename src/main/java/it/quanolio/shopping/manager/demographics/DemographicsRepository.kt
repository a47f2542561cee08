/*
 * Serves dynamic demographic fields cache-first. The local provider is read before the remote one,
 * and every list from the server is written back to local storage so later reads are served
 * locally.
 */
package it.quanolio.shopping.manager.demographics

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.manager.demographics.provider.DemographicsSourceProvider

class DemographicsRepository(
    private val api: ConsumerApi,
    private val remoteDemographicsSourceProvider: DemographicsSourceProvider,
    private val localDemographicsSourceProvider: DemographicsSourceProvider,
) : IDemographicsRepository {

    override fun getDynamicDemographics(): Single<List<DynamicField>> {
        // concat subscribes to the remote source only if the local one completes without emitting,
        // and firstOrError keeps the first list. If neither source emits, the result fails with
        // NoSuchElementException.
        return Observable.concat(
            localDemographicsSourceProvider.getDynamicDemographics(),
            remoteDemographicsSourceProvider.getDynamicDemographics().doOnNext {
                // The list is saved before it reaches the subscriber.
                localDemographicsSourceProvider.saveDemographics(it)
            }
        ).firstOrError()
    }

    override fun prefetchData(): Completable {
        return remoteDemographicsSourceProvider.getDynamicDemographics()
            .flatMapCompletable { Completable.fromCallable { localDemographicsSourceProvider.saveDemographics(it) } }
    }

    /**
     * The local copy is replaced only on success, so a failed call leaves it unchanged.
     */
    override fun sendData(data: Map<String, String?>): Single<List<DynamicField>> {
        return api.setDynamicDemographics(data)
            .doOnSuccess { localDemographicsSourceProvider.saveDemographics(it) }
    }
}
