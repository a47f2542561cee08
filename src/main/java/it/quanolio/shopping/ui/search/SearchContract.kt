/*
 * Defines the pieces of the search screen. The view exposes user and lifecycle events as
 * observables and offers render commands, the routing opens detail, film and shop post screens,
 * and the interactor runs primary and related searches. The interactor also turns each result into
 * list rows, loads items from disk or network, toggles shop subscriptions and logs analytics.
 * Module hands out routing and interactor, using any instance already held by BaseModule and
 * otherwise creating the default search implementations.
 */
package it.quanolio.shopping.ui.search

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Observable
import io.reactivex.Single

import io.realm.RealmModel

import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.search.adapter.common.SearchListClickListener
import it.quanolio.shopping.util.events.AnalyticsEvent

import kotlin.reflect.KClass

interface SearchContract {

  /**
   * Extends SearchListClickListener so the list adapter can report item clicks straight to the
   * view.
   */
  interface View : com.mvp.core.contract.view.MvpView, SearchListClickListener {
    val searchTextChanged: Observable<String>
    val clearTextClicked: Observable<Any>

    val itemClicked: Observable<SearchSectionItem>
    val itemActionClicked: Observable<SearchSectionItem>

    override fun getArgs(): Bundle
    val primarySearchType: String

    /**
     * Emit once per lifecycle call; the interactor's logStartView and logStopView take the screen
     * value for logging.
     */
    val onStartCalled: Observable<Int>
    val onStopCalled: Observable<Int>

    val screen: AnalyticsEvent.ScreenEnum

    fun clearAllItems()
    fun clearSearchText()
    fun displayError()
    fun displayPrimaryResponse(newSection: List<SearchListItem>)
    fun displayRelatedResponse(newSections: List<SearchListItem>)
    fun hideClearTextButton()
    fun hideInfoTexts()
    fun showClearTextButton()
    fun showEmptyQueryInfo()
    fun showLoading(show: Boolean)
    fun showNoResultsInfo(currentQuery: String)
  }

  interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
    fun goToDetails(item: RealmModel)
    fun goToFilms()
    fun goToShopPosts(shopId: Int)

    override fun getRelatedContext(): Context?
    override fun isContextAttached(): Boolean
  }

  interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
    fun <T : RealmModel> getItemFromDisc(itemId: Int, clazz: KClass<T>): T?
    fun <T : RealmModel> getItemFromNetwork(itemId: Int, clazz: KClass<T>, onSuccess: ((T) -> Unit)?): Single<T>

    fun makePrimaryRequest(query: String, primaryType: String): Single<List<SearchResult>>
    fun makeRelatedRequest(query: String, formerType: String): Single<List<SearchResult>>
    /**
     * Expands one search result into the rows the adapter displays, and those rows are passed on
     * to displayPrimaryResponse or displayRelatedResponse.
     */
    fun makeSection(result: SearchResult): List<SearchListItem>

    fun shopHasActivePosts(shopId: Int): Boolean
    fun shopHasDetails(shopId: Int): Boolean

    fun toggleShopSubscription(context: Context, shopId: Int, screen: AnalyticsEvent.ScreenEnum)

    fun logStartView(screen: AnalyticsEvent.ScreenEnum)
    fun logStopView(screen: AnalyticsEvent.ScreenEnum)
    fun logResultItemClick(index: Int, resultType: SearchResultType, currentQuery: String)
  }

  class Module {
    companion object : BaseModule<Interactor, Routing>() {
      /**
       * A routing already set in BaseModule takes precedence; only when getRouting() is null is a
       * new SearchRouting created, and the interactor follows the same rule.
       */
      override fun routing(): Routing = getRouting() ?: SearchRouting()
      override fun interactor(): Interactor = getInteractor() ?: SearchInteractor()
    }
  }
}
