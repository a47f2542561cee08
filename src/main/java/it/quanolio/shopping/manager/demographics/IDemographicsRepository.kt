package it.quanolio.shopping.manager.demographics

import e.a.Completable
import e.a.Single
import it.quanolio.shopping.api.model.demographics.DynamicField

/**
 * Callers depend on this interface; the module binds it to DemographicsRepository.
 */
interface IDemographicsRepository {
    fun getDynamicDemographics(): Single<List<DynamicField>>
    fun prefetchData(): Completable
    fun sendData(data: Map<String, String?>): Single<List<DynamicField>>
}
