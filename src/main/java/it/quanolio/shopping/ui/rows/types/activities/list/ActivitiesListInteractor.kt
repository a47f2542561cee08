/*
 * Loads the event list for a data URL through the cache manager, which falls back to the Quanolio
 * API. It also forwards screen and item view analytics to the events logger. Its dependencies are
 * fetched from Koin lazily, so the Koin graph must be ready before the first call that uses them.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.google.gson.reflect.TypeToken

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import java.util.concurrent.TimeUnit

class ActivitiesListInteractor : BaseInteractor(),
    ActivitiesListContract.Interactor, KoinComponent {

    /**
     * Lazy delegation resolves each dependency on first access, not at construction time.
     */
    private val api: IQuanolioApi by lazy { getKoin().get<IQuanolioApi>() }
    private val cacheManager: ICacheManager by lazy { getKoin().get<ICacheManager>() }
    private val eventLogger: IEventsLogger by lazy { getKoin().get<IEventsLogger>() }

    override fun getItems(dataUrl: String): Single<List<Event>> {
        // The anonymous TypeToken keeps the full List<Event> generic type, which plain class
        // literals lose to erasure, so cached JSON can be rebuilt with the right type.
        val type = (object : TypeToken<List<Event>>() {}).type
        // The URL serves as the cache key and entries expire after one hour. The lambda gives the
        // cache manager the network Single to use as its data source.
        return cacheManager.getCachedData(dataUrl, type, ExpirationTime(1, TimeUnit.HOURS)) {
            api.getAllListActivities(dataUrl)
        }
    }

    /* -- Log -- */

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        // Each logging override passes its arguments straight through, unchanged, to the matching
        // IEventsLogger call.
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: AnalyticsEvent.ScreenEnum, rowType: RowType) {
        eventLogger.logScreenStopped(screen, rowType)
    }

    override fun startView(item: Event) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(item: Event, screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logViewStopped(item, screen)
    }
}
