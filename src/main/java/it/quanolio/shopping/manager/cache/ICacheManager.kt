/*
 * Declares the cache API: storing tagged data, clearing or expiring entries by tag, and reading
 * either as a CacheData state or as a Single that falls back to a fetch callback and caches its
 * result.
 */
package it.quanolio.shopping.manager.cache

import io.reactivex.Single
import java.lang.reflect.Type

interface ICacheManager {
    fun <T> cacheData(keyTag: KeyTag, key: String, data: T)
    fun clearCacheByTags(vararg keyTags: KeyTag)
    fun expireCacheByTags(vararg keyTags: KeyTag)
    fun <T> getCachedData(keyTag: KeyTag, key: String, type: Type, expirationTime: ExpirationTime): CacheData<T>
    fun <T : Any> getCachedData(keyTag: KeyTag, key: String, type: Type, expirationTime: ExpirationTime, fetchFromWebCallback: () -> Single<T>): Single<T>
    fun <T : Any> getCachedData(key: String, type: Type, expirationTime: ExpirationTime, fetchFromWebCallback: () -> Single<T>): Single<T>
}
