/*
 * Keeps demographic fields as one JSON string in a SharedPrefsCache, converting with Gson and the
 * list type token in both directions. Both readers parse the cached string and treat a null or
 * empty list, or a cache reported as outdated, as no data. The Observable reader then completes
 * without emitting, while the direct reader returns an empty list.
 */
package it.quanolio.shopping.manager.demographics.provider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.util.cache.SharedPrefsCache

import java.lang.reflect.Type

/**
 * The local implementation of DemographicsSourceProvider
 */
class LocalDemographicsSourceProvider(
        private val sharedPrefsCache: SharedPrefsCache,
        private val gson: Gson) : DemographicsSourceProvider {

    /**
     * The TypeToken keeps the generic element type, so Gson builds DynamicField objects instead of
     * untyped maps.
     */
    private val listType: Type = object : TypeToken<List<DynamicField>>() {}.type

    override fun getDynamicDemographics(): Observable<List<DynamicField>> {
        // A missing entry becomes an empty string, which Gson parses to null and the check below
        // treats as no data.
        val jsonString = sharedPrefsCache.getData() ?: ""

        val data = gson.fromJson<List<DynamicField>>(jsonString, listType)

        return if (data.isNullOrEmpty() || sharedPrefsCache.isOutdated()) {
            Observable.empty<List<DynamicField>>()
        } else {
            Observable.just(data)
        }
    }

    /**
     * Utility to get directly the list
     */
    fun getLocalDynamicDemographics(): List<DynamicField> {
        val jsonString = sharedPrefsCache.getData() ?: ""

        val data = gson.fromJson<List<DynamicField>>(jsonString, listType)

        return if (data.isNullOrEmpty() || sharedPrefsCache.isOutdated()) {
            emptyList()
        } else {
            data
        }
    }

    override fun saveDemographics(dynamicFields: List<DynamicField>) {
        val jsonString = gson.toJson(dynamicFields, listType)

        sharedPrefsCache.cacheData(jsonString)
    }
}
