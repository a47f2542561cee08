/*
 * Hosts the map's location search panel as the passive view of an MVP pair: a category strip, a
 * results list and a search bar in the top bar. Adapter clicks, query edits and clear-button taps
 * are all turned into MapLocationsEvents and pushed through one PublishSubject, which the
 * presenter created in createPresenter reads through getUiEvents. The presenter drives the screen
 * back through the View methods. Adapter subscriptions are made in onViewCreated and cleared in
 * onDestroyView, so each view instance holds exactly one set.
 */
package it.quanolio.shopping.ui.map.panels.search

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.topbar.search.SearchTopBar

class MapLocationsFragment : MvpFragment<MapLocationsContract.View>(), MapLocationsContract.View,
    ILifeCycleEventsSource, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    /**
     * These views are looked up with requireView() on each access, so they must not be read
     * before onViewCreated.
     */
    private val locationsList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.search_panel_list)
    private val locationsCategoriesList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.search_panel_categories_list)
    private val locationsSearchView: SearchView get() = requireView().findViewById<SearchView>(R.id.topbar_search_bar)
    private val locationsListProgressBar: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.search_panel_list_progress_bar)
    /**
     * The adapters are created once per fragment and outlive any one view, so a recreated view
     * reattaches the same adapters and their data.
     */
    private val searchListAdapter: MapSearchListAdapter by lazy { MapSearchListAdapter() }
    private val categoriesAdapter: MapSearchCategoriesAdapter by lazy { MapSearchCategoriesAdapter() }
    private val searchTopBar: SearchTopBar get() = requireView().findViewById<SearchTopBar>(R.id.topBar)
    /**
     * Holds only the adapter-to-uiEvents subscriptions; clear() rather than dispose() keeps it
     * reusable when the view is created again.
     */
    private val adapterDisposables = CompositeDisposable()
    private val uiEvents = PublishSubject.create<MapLocationsEvents>()
    private val searchInfoNoResults: TextView
        get() = requireView().findViewById<TextView>(it.quanolio.storcenternord.R.id.search_info_no_results)
    private val searchInfoNoResultsExplanation: TextView
        get() = requireView().findViewById<TextView>(it.quanolio.storcenternord.R.id.search_info_no_results_explanation)

    private fun setupCategoriesAdapter() {
        categoriesAdapter.apply {
            locationsCategoriesList.apply {
                adapter = categoriesAdapter
                isNestedScrollingEnabled = false
            }
            // Forwarding an adapter error with onError terminates uiEvents, after which the
            // subject delivers no further events to the presenter.
            adapterDisposables.add(categorySelected
                .map { MapLocationsEvents.LocationCategoryClicked(it) }
                .subscribe({ uiEvents.onNext(it) }, { uiEvents.onError(it) }))
        }
    }

    private fun setupListAdapter() {
        searchListAdapter.apply {
            locationsList.apply {
                adapter = searchListAdapter
            }
            adapterDisposables.add(listItemClicked
                .map { MapLocationsEvents.MapLocationSelected(it) }
                .subscribe({ uiEvents.onNext(it) }, { uiEvents.onError(it) }))
        }
    }

    override fun clearCategoriesSelection() {
        categoriesAdapter.clearSelections()
    }

    override fun clearSearchQuery() {
        // Passing an empty query goes through the text listener set in setupSearchView, so the
        // presenter also receives the empty query as a SearchQueryChanged event.
        locationsSearchView.setQuery("", true)
    }

    override fun displayError() {
        Toast.makeText(context, context!!.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
    }

    override fun hideClearTextButton() {
        // INVISIBLE keeps the button's layout space, so the search bar does not shift when it
        // toggles.
        searchTopBar.clearSearchButton.visibility = View.INVISIBLE
    }

    override fun hideNoResultsInfo() {
        searchInfoNoResults.visibility = View.GONE
        searchInfoNoResultsExplanation.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLifecycleEventsEmitter()
        // Both adapters must be attached and subscribed here because their RecyclerViews only
        // exist once the view is created.
        setupCategoriesAdapter()
        setupListAdapter()
        AppStrategiesFactory.getInstance()
            .uiStrategy
            .configTopBar(searchTopBar, requireActivity() as AppCompatActivity, StatusbarConfig.noOverrides,
                ToolbarConfig.Builder()
                    .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { requireActivity().onBackPressed() }))
                    .build())
    }

    override fun scrollLocationsListToTop() {
        locationsList.scrollToPosition(0)
    }

    override fun setFocusOnSearchView() {
        locationsSearchView.isIconified = false
    }

    override fun setSearchHint(hint: String) {
        locationsSearchView.queryHint = hint
    }

    override fun setupSearchView() {
        // The tap is only reported; the presenter decides whether to clear the query and
        // categories.
        searchTopBar.clearSearchButton.setOnClickListener { uiEvents.onNext(MapLocationsEvents.ClearSearchClicked) }
        locationsSearchView.apply {
            // Returning true consumes the close action, so the SearchView's default clearing and
            // collapsing does not run.
            setOnCloseListener { true }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is dropped, so the presenter only ever sees non-null queries.
                    newText?.let { uiEvents.onNext(MapLocationsEvents.SearchQueryChanged(newText)) }
                    return true
                }

                override fun onQueryTextSubmit(newText: String?): Boolean {
                    // Submitting only removes focus from the field; searching already happens on
                    // each text change.
                    clearFocus()
                    return true;
                }
            })
            // The reset runs after the listener is attached, so any resulting change is delivered
            // as an event.
            setQuery("", true)
        }
    }

    override fun showCategories(categories: List<MapSearchCategory>) {
        categoriesAdapter.setCategories(categories)
    }

    override fun showClearTextButton() {
        searchTopBar.clearSearchButton.visibility = View.VISIBLE
    }

    override fun showListLoading(loading: Boolean) {
        when (loading) {
            // true shows the progress bar and false hides it with gone, so it takes no space when
            // idle.
            true -> locationsListProgressBar.show()
            false -> locationsListProgressBar.gone()
        }
    }

    override fun showLocations(locations: List<MapLocation>) {
        searchListAdapter.showItems(locations)
    }

    override fun showNoResultsInfo(currentQuery: String) {
        // Quoting the query lets it be found again in the formatted text for bolding.
        val wrappedQuery = "\"$currentQuery\""
        SpannableString(getString(R.string.search_no_results, wrappedQuery)).apply {
            // The bold span covers the first occurrence of the quoted query; for example, if the
            // text formats to No results for "milk", the match starts at 15 and the span ends at
            // 15 + 6 = 21.
            setSpan(StyleSpan(Typeface.BOLD), indexOf(wrappedQuery), (indexOf(wrappedQuery)) + wrappedQuery.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            searchInfoNoResults.text = this
        }
        searchInfoNoResults.visibility = View.VISIBLE
        searchInfoNoResultsExplanation.visibility = View.VISIBLE
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<MapLocationsContract.View> = MapLocationsPresenter()

    /**
     * Returns the subject itself rather than an Observable, so the caller subscribes to the same
     * stream the listeners push into.
     */
    override fun getUiEvents(): PublishSubject<MapLocationsEvents> = uiEvents

    override fun getLayoutId() = R.layout.fragment_map_locations

    override fun onDestroyView() {
        // Clearing before super drops subscriptions tied to the old views, so re-creating the view
        // in onViewCreated does not emit each click twice.
        adapterDisposables.clear()
        super.onDestroyView()
    }
}
