/*
 * Registers the demographics layer with Koin as singletons. Two DemographicsSourceProvider
 * definitions are told apart by string qualifiers, and the repository pulls each one by name. The
 * local provider gets its SharedPrefsCache through get(), so the cache definition below must stay
 * in a loaded module.
 */
package it.quanolio.shopping.manager.demographics

import org.koin.core.qualifier.named
import org.koin.dsl.module
import it.quanolio.shopping.manager.demographics.provider.DemographicsSourceProvider
import it.quanolio.shopping.manager.demographics.provider.LocalDemographicsSourceProvider
import it.quanolio.shopping.manager.demographics.provider.RemoteDemographicsSourceProvider
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.cache.SharedPrefsCache

/**
 * Both providers are bound to the same type, so these qualifiers keep the two definitions from
 * clashing.
 */
const val LOCAL_DEMOGRAPHICS_SOURCE_PROVIDER = "local_demographics_source_provider"
const val REMOTE_DEMOGRAPHICS_SOURCE_PROVIDER = "remote_demographics_source_provider"

val demographicsModule = module {

    single<DemographicsSourceProvider>(named(LOCAL_DEMOGRAPHICS_SOURCE_PROVIDER)) {
        LocalDemographicsSourceProvider(sharedPrefsCache = get(), gson = get())
    }

    single<DemographicsSourceProvider>(named(REMOTE_DEMOGRAPHICS_SOURCE_PROVIDER)) {
        RemoteDemographicsSourceProvider(api = get())
    }

    single<IDemographicsRepository> {
        DemographicsRepository(api = get(),
            localDemographicsSourceProvider = get(named(LOCAL_DEMOGRAPHICS_SOURCE_PROVIDER)),
            remoteDemographicsSourceProvider = get(named(REMOTE_DEMOGRAPHICS_SOURCE_PROVIDER)))
    }

    // One shared cache stores the fields under one key and when they were obtained under the
    // other.
    single {
        SharedPrefsCache(
            dataKey = SharedPrefs.Key.DYNAMIC_DEMOGRAPHICS,
            dataObtainDateKey = SharedPrefs.Key.DYNAMIC_DEMOGRAPHICS_TIME
        )
    }
}
