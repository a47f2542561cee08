/*
 * Keeps each value in the storage manager under its key, with a companion "_date" key holding the
 * save time in milliseconds. Optional tag lists record every key and date key so entries can be
 * cleared or expired together. Reads compare the saved time against an ExpirationTime to tell
 * fresh data from outdated data. The Single-returning reads serve a fresh value directly;
 * otherwise they run the fetch callback and cache whatever it emits.
 */
package it.quanolio.shopping.manager.cache

import androidx.annotation.VisibleForTesting
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.util.widgets.passedAtLeast
import timber.log.Timber
import java.lang.reflect.Type
import java.util.Date

class CacheManager(private val storageManager: IStorageManager): ICacheManager {

    /**
     * Gson type used to read a tag's stored key list back as a mutable string set.
     */
    private val keyTagItemsType: Type = object : TypeToken<MutableSet<String>>() {}.type

    companion object {
        @VisibleForTesting
        const val DATE_KEY_SUFFIX = "_date"
    }

    /**
     * For example, key "rows" stores its save time under "rows_date". expireCacheByTags finds date
     * keys only by this ending.
     */
    private fun getDateKey(key: String): String {
        return "$key$DATE_KEY_SUFFIX"
    }

    /**
     * ExpirationTime(5, MINUTES) becomes 300000 ms, which is passed to passedAtLeast together with
     * the save date.
     */
    private fun isOutdated(date: Date, time: ExpirationTime): Boolean {
        return passedAtLeast(date, time.timeUnit.toMillis(time.quantity))
    }

    private fun getCachedAtDate(key: String): Long? {
        return storageManager.getObject(getDateKey(key), Long::class.java)
    }

    // Records the key and its date key under the tag so they can be cleared or expired together
    private fun updateTagKeys(keyTag: KeyTag, key: String) {
        // A key already listed leaves the set unchanged. Otherwise the key and its date key are
        // both added, so {a, a_date} plus b gives {a, a_date, b, b_date}.
        var keys: MutableSet<String>? = storageManager.getObject(keyTag.name, keyTagItemsType)

        if (keys != null) {
            if (!keys.contains(key)) {
                keys.add(key)
                keys.add(getDateKey(key))
            }
        } else {
            keys = mutableSetOf(key, getDateKey(key))
        }
        storageManager.saveObject(keyTag.name, keys)
    }

    override fun <T> cacheData(keyTag: KeyTag, key: String, data: T) {
        // NO_TAG entries join no tag list, so tag clearing and expiring never reach them.
        if (keyTag != KeyTag.NO_TAG)
            updateTagKeys(keyTag, key)
        storageManager.saveObject(key, data)
        storageManager.saveObject(getDateKey(key), Date().time)
    }

    override fun clearCacheByTags(vararg keyTags: KeyTag) {
        keyTags.forEach { keyTag ->
            val keys: Set<String>? = storageManager.getObject(keyTag.name, keyTagItemsType)

            if (keys != null) {
                // Removes data and date keys alike, then the tag list itself, so later caching
                // under this tag starts a new list.
                keys.forEach { storageManager.clearKey(it) }
                storageManager.clearKey(keyTag.name)
            }
        }
    }

    override fun expireCacheByTags(vararg keyTags: KeyTag) {
        keyTags.forEach { keyTag ->
            val keys: Set<String>? = storageManager.getObject(keyTag.name, keyTagItemsType)

            if (keys != null) {
                keys.forEach { item ->
                    if (item.endsWith(DATE_KEY_SUFFIX)) {
                        // The data is kept; only the save time is reset to 0, the epoch.
                        storageManager.saveObject(item, 0L)
                    }
                }
            }
        }
    }

    override fun <T> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime
    ): CacheData<T> {
        val data: T? = storageManager.getObject(key, type)
        val date: Date? = getCachedAtDate(key)?.let { Date(it) }
        // Stored data without a date counts as Expired, not NoData.
        return if (data != null)
            if (date != null && !isOutdated(date, expirationTime))
                CacheData.Fresh(data)
            else
                CacheData.Expired(data)
        else
            CacheData.NoData()
    }

    @VisibleForTesting
    fun <T> getCachedData(key: String, type: Type, expirationTime: ExpirationTime): T? {
        val data: T? = storageManager.getObject(key, type)
        val date: Date? = getCachedAtDate(key)?.let { Date(it) }
        // Missing data, a missing date or an outdated date all give null, so the callers below
        // refetch.
        return if (data != null)
            when {
                date == null -> null
                isOutdated(date, expirationTime) -> null
                else -> data
            }
        else
            null
    }

    override fun <T : Any> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetchFromWebCallback: () -> Single<T>
    ): Single<T> {
        return getCachedData<T>(key, type, expirationTime)?.let {
            Timber.d("from cache")
            Single.just(it)
        } ?: run {
            Timber.d("from callback")
            // Stores the value only on success. An error passes through and leaves the cache as it
            // was.
            fetchFromWebCallback().doOnSuccess { cacheData(keyTag, key, it) }
        }
    }

    override fun <T : Any> getCachedData(
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetchFromWebCallback: () -> Single<T>
    ): Single<T> {
        return getCachedData<T>(key, type, expirationTime)?.let {
            Timber.d("from cache")
            Single.just(it)
        } ?: run {
            Timber.d("from callback")
            // The value is cached untagged, so no tag operation clears or expires it.
            fetchFromWebCallback().doOnSuccess { cacheData(KeyTag.NO_TAG, key, it) }
        }
    }

}
