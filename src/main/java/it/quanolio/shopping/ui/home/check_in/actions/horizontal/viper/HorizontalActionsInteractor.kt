/*
 * Supplies the list of action triggers as a Single through the cache manager, calling the consumer
 * API only to fill that cache. It also lets callers drop the cached list by its tag, so the next
 * request goes back to the network.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import com.mvp.core.base.interactor.BaseInteractor
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import java.util.concurrent.TimeUnit

class HorizontalActionsInteractor : BaseInteractor(), HorizontalActionsContract.Interactor, KoinComponent {

    companion object {
        /**
         * A single fixed key, so every instance reads and writes the same cached list under the
         * ACTIONS tag.
         */
        const val ACTIONS_CACHE_KEY = "actions_cache_key"
    }

    private val consumerApi: ConsumerApi by inject()

    private val cacheManager: ICacheManager by inject()

    override fun clearActionsCache() {
        // Clears by the same ACTIONS tag that getActions stores under, rather than by key.
        cacheManager.clearCacheByTags(KeyTag.ACTIONS)
    }

    override fun getActions(): Single<List<ActionTrigger>> {
        // Gson's TypeToken keeps the generic List<ActionTrigger> type, which erasure would
        // otherwise drop, and hands it to the cache manager.
        val type = object : TypeToken<List<ActionTrigger>>() {}.type

        // Cached for one hour; the API is only queried when the cached entry is missing or expired
        return cacheManager.getCachedData(
            keyTag = KeyTag.ACTIONS,
            key = ACTIONS_CACHE_KEY,
            type = type,
            expirationTime = ExpirationTime(quantity = 1L, timeUnit = TimeUnit.HOURS)
        ) {
            consumerApi.actionTriggersGet()
        }
    }
}
