/*
 * Registers CacheManager as the single ICacheManager, created lazily from the injected storage
 * manager.
 */
package it.quanolio.shopping.manager.cache

import org.koin.dsl.module

val cacheManagerModule = module(createdAtStart = false, override = false) {
    single<ICacheManager> { CacheManager(get()) }
}
