/*
 * Caches one string in shared preferences together with the time it was stored, so callers can
 * tell when the data is stale and should be fetched again.
 */
package it.quanolio.shopping.util.cache

import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.widgets.passedAtLeast

import java.util.Date
import java.util.concurrent.TimeUnit

class SharedPrefsCache(private val dataKey: SharedPrefs.Key, private val dataObtainDateKey: SharedPrefs.Key) {

    fun getData() = SharedPrefs.getString(dataKey)

    /**
     * Missing data is always outdated; otherwise passedAtLeast decides from the saved timestamp
     * and a one-hour span.
     */
    fun isOutdated(): Boolean =
        if (getData() == null)
            true
        else
            passedAtLeast(Date(SharedPrefs.getLong(dataObtainDateKey)), TimeUnit.HOURS.toMillis(1))

    fun cacheData(data: String) {
        SharedPrefs.put(dataKey, data)
        SharedPrefs.put(dataObtainDateKey, Date().time)
    }

    fun clear() {
        SharedPrefs.removeKey(dataKey)
        SharedPrefs.removeKey(dataObtainDateKey)
    }
}
