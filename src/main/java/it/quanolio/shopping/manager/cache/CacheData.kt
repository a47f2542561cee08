/*
 * Models a cache lookup result: fresh data, data past its expiration, or nothing stored.
 */
package it.quanolio.shopping.manager.cache

sealed class CacheData<out T> {
    data class Fresh<out T>(val data: T) : CacheData<T>()
    data class Expired<out T>(val data: T) : CacheData<T>()
    class NoData<out T> : CacheData<T>()
}
