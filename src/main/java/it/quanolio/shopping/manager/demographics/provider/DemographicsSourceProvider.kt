package it.quanolio.shopping.manager.demographics.provider

import io.reactivex.Observable

import it.quanolio.shopping.api.model.demographics.DynamicField

/**
 * Interface to define the behaviour of the implementation of
 * DemographicsSourceProvider
 */
interface DemographicsSourceProvider {
    /**
     * Gets dynamic demographics fields
     *
     * @return - [Observable] with the list of [DynamicField]
     */
    fun getDynamicDemographics(): Observable<List<DynamicField>>

    /**
     * Saves the list of [DynamicField]
     *
     * @param dynamicFields - the list of [DynamicField]
     */
    fun saveDemographics(dynamicFields: List<DynamicField>)
}
