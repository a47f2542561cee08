/*
 * Contract for reading, prefetching and submitting dynamic demographic fields, each result as
 * RxJava types.
 */
package it.quanolio.shopping.manager.demographics

import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField

interface IDemographicsRepository {
    fun getDynamicDemographics(): Single<List<DynamicField>>
    fun prefetchData(): Completable
    fun sendData(data: Map<String, String?>): Single<List<DynamicField>>
}
