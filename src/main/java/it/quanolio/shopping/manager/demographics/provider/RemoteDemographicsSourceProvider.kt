/*
 * Fetches dynamic demographic fields from ConsumerApi as an Observable; saving does nothing here,
 * since remote data is not persisted.
 */
package it.quanolio.shopping.manager.demographics.provider

import io.reactivex.Observable

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.demographics.DynamicField

class RemoteDemographicsSourceProvider(private val api: ConsumerApi) : DemographicsSourceProvider {
    override fun getDynamicDemographics(): Observable<List<DynamicField>> = api.dynamicDemographics.toObservable()
    override fun saveDemographics(dynamicFields: List<DynamicField>) {}
}
