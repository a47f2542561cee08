/*
 * Connects the activities list view to its interactor and routing. Each successful load records
 * the ids of the events in list order. A click then opens the clicked event's details along with
 * that id list, so the details screen knows every event loaded in the list.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter

import java.util.ArrayList

class ActivitiesListPresenter :
    BaseViperListPresenter<Event, ActivitiesListContract.View, ActivitiesListContract.Interactor, ActivitiesListContract.Routing>(),
    MvpPresenter<ActivitiesListContract.View> {

    /**
     * Holds the ids from the most recent successful load, in list order.
     */
    private val listItemsIds: MutableList<Int> = ArrayList()

    /* -- BaseViperListPresenter -- */

    override fun createInteractor(): ActivitiesListContract.Interactor = ActivitiesListContract.Module.interactor()
    override fun createRouting(): ActivitiesListContract.Routing = ActivitiesListContract.Module.routing()

    override fun getData(dataUrl: String, searchQuery: String?): Observable<List<Event>> = interactor.getItems(dataUrl)
        .doOnSuccess { list ->
            listItemsIds.clear()
            // A success replaces the list outright. For example, events with ids 4, 7 and 9 give
            // [4, 7, 9]. A failed load leaves the previous ids in place.
            listItemsIds.addAll(list.map { it.id })
        }
        .toObservable()

    override fun handleItemClick(clickedItem: Event) {
        // If a click arrives before any load has succeeded, an empty id array is sent.
        routing.goToEventSingle(clickedItem.id, listItemsIds.toIntArray())
    }
}
