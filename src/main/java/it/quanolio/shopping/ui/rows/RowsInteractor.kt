/*
 * Supplies the rows screen with row data from a local cache or a consumer API, a login check and
 * analytics logging. Initial rows and the content of list rows are cached separately, both under
 * the ROWS_DATA tag, with keys built from the location name. They are read back as CacheData with
 * a one-hour expiration, so each read can come back Fresh, Expired or NoData. The presenter
 * decides which of these methods to call and in what order. The API, cache manager and logger are
 * resolved lazily from Koin on first use.
 */
package it.quanolio.shopping.ui.rows

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.interceptors.SubscriptionsInterceptor
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

class RowsInteractor : BaseInteractor(), RowsContract.Interactor, KoinComponent {

  /**
   * The API is resolved under the "withExtraInterceptors" qualifier, with a
   * SubscriptionsInterceptor as its parameter. The synchronized lazy means concurrent first access
   * from RxJava threads resolves it once.
   */
  private val api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ConsumerApi>(named("withExtraInterceptors")) {
      parametersOf(listOf(SubscriptionsInterceptor()))
    }
  }

  private val cacheManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ICacheManager>()
  }

  private val eventLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<IEventsLogger>()
  }
  /**
   * Runtime Gson type for List<Row>, needed because the generic argument is erased. Both cache
   * reads share it.
   */
  private val typeToken = object : TypeToken<List<Row>>() {}.type

  /**
   * The location prefix keeps home and rewards entries apart, e.g. HOME gives "HOMErowsResponse".
   */
  private fun getInitialResponseCacheKey(location: RowsLocation): String {
    return "${location.name}$INITIAL_ROW_RESPONSE_CACHE_KEY"
  }

  /**
   * For example, REWARDS gives "REWARDSrowsContentResponse", distinct from the initial-rows key of
   * the same location.
   */
  private fun getRowsResponseCacheKey(location: RowsLocation): String {
    return "${location.name}$LIST_ROW_RESPONSE_CACHE_KEY"
  }

  override fun cacheInitialData(initialData: List<Row>, rowsLocation: RowsLocation) {
    cacheManager.cacheData(KeyTag.ROWS_DATA, getInitialResponseCacheKey(rowsLocation), initialData)
  }

  override fun cacheListRowsData(listRowsData: List<Row>, rowsLocation: RowsLocation) {
    cacheManager.cacheData(KeyTag.ROWS_DATA, getRowsResponseCacheKey(rowsLocation), listRowsData)
  }

  /**
   * The one-hour ExpirationTime passed here is what the cache manager judges this entry against.
   * The presenter still shows Expired data while it refetches.
   */
  override fun getInitialDataFromCache(rowsLocation: RowsLocation): CacheData<List<Row>> {
    return cacheManager.getCachedData(
      KeyTag.ROWS_DATA,
      getInitialResponseCacheKey(rowsLocation),
      typeToken,
      ExpirationTime(1, TimeUnit.HOURS)
    )
  }

  override fun getInitialDataFromWeb(rowsLocation: RowsLocation): Single<List<Row>> {
    return api.getInitialHomeRows(rowsLocation.requestString)
  }

  /**
   * Same one-hour rule as the initial rows, applied to the list-row content entry.
   */
  override fun getListRowsDataFromCache(rowsLocation: RowsLocation): CacheData<List<Row>> {
    return cacheManager.getCachedData(
      KeyTag.ROWS_DATA, getRowsResponseCacheKey(rowsLocation),
      typeToken, ExpirationTime(1, TimeUnit.HOURS)
    )
  }

  /**
   * Only the ids of the list rows are sent, joined with commas; lists with ids 4 and 9 give "4,9".
   */
  override fun getListRowsDataFromWeb(listRows: List<Row.List>): Single<List<Row>> {
    val rowsIds = listRows.map { it.id }
    return api.getHomeRows(rowsIds.joinToString(","))
  }

  override fun isUserLoggedIn() = AuthFacade.isLoggedIn()

  // region LOGGER
  override fun logRowItemClicked(item: RowItem, row: Row) {
    // CallToAction is a single object compared by equality. Its click is logged as a
    // follow-more-shops event rather than as a generic row item click.
    if (item == RowItem.CallToAction) {
      eventLogger.logFollowMoreShopsClicked()
    } else {
      eventLogger.logRowItemClicked(item, row)
    }
  }

  override fun logSeeAllClicked(row: Row) {
    eventLogger.logSeeAllClicked(row)
  }

  override fun logStartView(item: RowItem) {
    eventLogger.logViewStarted(item)
  }

  override fun logStopView(screen: AnalyticsEvent.ScreenEnum, item: RowItem, row: Row) {
    eventLogger.logViewStopped(screen, item, row)
  }
  // endregion

  companion object {
    const val INITIAL_ROW_RESPONSE_CACHE_KEY = "rowsResponse"
    const val LIST_ROW_RESPONSE_CACHE_KEY = "rowsContentResponse"
  }
}
