/*
 * Shows an Epoxy list of movie items above a horizontal strip of date buttons, and turns user and
 * view-holder activity into events for the presenter. Item clicks and day clicks go to uiEvents.
 * Bind and visibility changes go to viewHolderEvents, tagged with the holder's hash code. The days
 * adapter is built with the fragment and attached to its RecyclerView in onViewCreated.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyController

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieDatesAdapter
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.FilmsListUiEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.films.list.view.FilmsListItem_

class FilmsListFragment : EpoxyListFragment<FilmsListContract.View, MovieItem>(), FilmsListContract.View {
    override fun getEpoxyRecyclerViewRes(): Int = R.id.films_rv
    override fun getTopBarRes(): Int = R.id.topBar

    override fun getLayoutId(): Int = R.layout.films_list_fragment

    /**
     * Updates the adapter field directly, so it does not depend on the view having been created.
     */
    override fun setDateButtons(dateButtons: List<DateButtonModel>) {
        daysAdapter.setDateModels(dateButtons)
    }

    override fun createPresenter(): MvpPresenter<FilmsListContract.View> = FilmsListPresenter()

    override fun EpoxyController.createItemView(index: Int, item: Loadable<MovieItem>) {
        // The id comes from the list position, so Epoxy treats whatever item sits at a given index
        // as the same row across rebuilds.
        add(FilmsListItem_()
                .id("films id $index")
                .item(item)
                .clickAction {
                    uiEvents.onNext(AllListUiEvents.ItemClicked(item))
                }
                .onVisibilityStateChanged { _ , holder, visibilityState ->
                    viewHolderEvents.onNext(EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState))
                }
                .onBind { _, holder, _ ->
                    viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
                })
    }

    /**
     * Each tap on a day is passed to the presenter as a DaysItemClicked event, carrying what the
     * adapter gives its callback.
     */
    private val daysAdapter = MovieDatesAdapter {
        uiEvents.onNext(FilmsListUiEvents.DaysItemClicked(it))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain days_rv, because setupDaysRecyclerView takes a non-null
        // RecyclerView.
        setupDaysRecyclerView(view.findViewById(R.id.days_rv))
    }

    private fun setupDaysRecyclerView(rv: RecyclerView) {
        val llm = LinearLayoutManager(rv.context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = llm
        rv.adapter = daysAdapter
        rv.isNestedScrollingEnabled = false
    }
}
