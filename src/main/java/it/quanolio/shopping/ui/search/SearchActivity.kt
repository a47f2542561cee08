/*
 * Search screen view driven by an MVP presenter: user input and lifecycle events are pushed into
 * Rx subjects that the presenter observes, and the presenter calls back the render methods to fill
 * the list, toggle the info texts, the clear button and the progress indicator. Every query text
 * change is forwarded to searchTextChanged, while submitting only drops focus. The recycler view
 * and its adapter are created in injectViews, and until then rvAdapter is null and the list render
 * calls do nothing. Item clicks come back from the adapter through the listener methods at the end
 * and are re-emitted on the matching subjects.
 */
package it.quanolio.shopping.ui.search

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.search.adapter.SearchListAdapter
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.topbar.search.SearchTopBar

class SearchActivity : com.mvp.core.base.view.activity.mvp.base.BaseActivity<SearchContract.View>(), SearchContract.View {

  /* View */
  override val itemClicked = PublishSubject.create<SearchSectionItem>()!!
  override val itemActionClicked = PublishSubject.create<SearchSectionItem>()!!
  override val searchTextChanged = PublishSubject.create<String>()!!
  /**
   * Lazy, so the top bar's clear button is looked up on first access rather than at construction,
   * when no content view exists yet.
   */
  override val clearTextClicked by lazy { RxView.clicks(searchTopBar.clearSearchButton) }
  /**
   * Each onStart and onStop emits the same value 1, so only the timing of an emission tells the
   * events apart.
   */
  override val onStartCalled = PublishSubject.create<Int>()!!
  override val onStopCalled = PublishSubject.create<Int>()!!

  /**
   * Read from the launching intent on every access; it falls back to the posts type name when the
   * extras bundle or the key is missing.
   */
  override val primarySearchType: String
    get() = intent.extras?.getString("primary_search_type") ?: SearchResultType.posts.name

  private val searchTopBar: SearchTopBar by lazy { findViewById<SearchTopBar>(R.id.topBar) }
  /**
   * Null until setupRecyclerView runs; render methods use safe calls on it and skip the adapter
   * before then.
   */
  private var rvAdapter: SearchListAdapter? = null

  override val screen: AnalyticsEvent.ScreenEnum
    get() = AnalyticsEvent.ScreenEnum.SEARCH

  /* LIFECYCLE */

  override fun getLayoutId() =  R.layout.activity_search

  override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<SearchContract.View> {
    return SearchPresenter()
  }

  override fun injectViews() {
    setupRecyclerView()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The setup calls come after super.onCreate, since the lazy searchTopBar lookup needs the
    // content view to be in place.
    super.onCreate(savedInstanceState)
    setupToolbar()
    setupSearchView()
  }

  override fun onStart() {
    super.onStart()
    onStartCalled.onNext(1)
  }

  override fun onStop() {
    super.onStop()
    onStopCalled.onNext(1)
  }

  /* SETUP */

  private fun setupRecyclerView() {
    rvAdapter = SearchListAdapter(this)
    findViewById<RecyclerView>(R.id.search_rv)?.apply {
      // The list length changes with every response, so the view is not told its size is fixed.
      setHasFixedSize(false)
      layoutManager = LinearLayoutManager(context)
      adapter = rvAdapter
    }
  }

  private fun setupSearchView() {
    searchTopBar.searchView.apply {
      requestFocus()
      // Returning true consumes the close event, so the search view's default clearing and
      // collapsing on close does not happen.
      setOnCloseListener { true }
      setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Submitting only clears focus; no extra event is emitted, because each text change has
        // already reached searchTextChanged.
        override fun onQueryTextSubmit(query: String?) = true.also { clearFocus() }
        // A null text is skipped; every other change, including an empty string, is emitted.
        override fun onQueryTextChange(newText: String?) = true.also { newText?.let { searchTextChanged.onNext(it) } }
      })
    }
  }

  /**
   * The back button finishes the activity, and the top bar collapses while the content scrolls.
   */
  private fun setupToolbar() {
    configTopBar(
      searchTopBar,
      StatusbarConfig.noOverrides,
      ToolbarConfig.Builder()
        .collapseOnScroll()
        .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { finish() }))
        .build()
    )
  }

  /* RENDER */

  override fun clearAllItems() {
    rvAdapter?.clearAllItems()
  }

  override fun clearSearchText() {
    // The empty query also passes through onQueryTextChange, which emits "" on searchTextChanged,
    // and submit=true runs onQueryTextSubmit, which clears focus.
    searchTopBar.searchView.setQuery("", true)
  }

  override fun displayError() {
    Toast.makeText(context, context.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
  }

  override fun displayPrimaryResponse(newSection: List<SearchListItem>) {
    rvAdapter?.displayPrimary(newSection)
    // A new primary result is shown from its first item; related responses leave the scroll
    // position unchanged.
    findViewById<RecyclerView>(R.id.search_rv).scrollToPosition(0)
  }

  override fun displayRelatedResponse(newSections: List<SearchListItem>) {
    rvAdapter?.displayRelated(newSections)
  }

  override fun hideClearTextButton() {
    // INVISIBLE keeps the button's space in the layout, so the search field does not shift when it
    // hides.
    searchTopBar.clearSearchButton.visibility = View.INVISIBLE
  }

  override fun hideInfoTexts() {
    findViewById<TextView>(R.id.search_info_welcoming).visibility = View.GONE
    findViewById<TextView>(R.id.search_info_no_results).visibility = View.GONE
    findViewById<TextView>(R.id.search_info_no_results_explanation).visibility = View.GONE
  }

  override fun showClearTextButton() {
    searchTopBar.clearSearchButton.visibility = View.VISIBLE
  }

  override fun showEmptyQueryInfo() {
    findViewById<TextView>(R.id.search_info_welcoming).visibility = View.VISIBLE
    findViewById<TextView>(R.id.search_info_no_results).visibility = View.GONE
    findViewById<TextView>(R.id.search_info_no_results_explanation).visibility = View.GONE
  }

  override fun showLoading(isLoading: Boolean) {
    if (isLoading) {
      searchTopBar.searchProgressIndicator.visibility = View.VISIBLE
    } else {
      searchTopBar.searchProgressIndicator.visibility = View.GONE
    }
  }

  override fun showNoResultsInfo(currentQuery: String) {
    // The query is wrapped in quotes and placed into the string resource, and the span bolds the
    // first occurrence of that quoted text. For example, shoes becomes "shoes" with length 7; if
    // it starts at index 11, characters 11 to 18 are bolded.
    val query = "\"$currentQuery\""
    val text = SpannableString(getString(R.string.search_no_results, query))
    text.setSpan(
      StyleSpan(Typeface.BOLD),
      text.indexOf(query),
      text.indexOf(query) + query.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    findViewById<TextView>(R.id.search_info_no_results).text = text
    findViewById<TextView>(R.id.search_info_welcoming).visibility = View.GONE
    findViewById<TextView>(R.id.search_info_no_results).visibility = View.VISIBLE
    findViewById<TextView>(R.id.search_info_no_results_explanation).visibility = View.VISIBLE
  }



  /**
   * The adapter gets this activity as its click listener, so a click on an item action arrives
   * here and is re-emitted for the presenter.
   */
  override fun itemActionClicked(item: SearchSectionItem) {
    itemActionClicked.onNext(item)
  }

  /**
   * A click on a whole item takes the same route as the action clicks, through its own subject.
   */
  override fun itemClicked(item: SearchSectionItem) {
    itemClicked.onNext(item)
  }
}
