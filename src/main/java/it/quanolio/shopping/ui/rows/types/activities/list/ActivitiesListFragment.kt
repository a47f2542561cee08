/*
 * Renders loaded Event items as Epoxy models inside the shared list layout with a top bar. It
 * turns each row's clicks, binds and visibility changes into events on the base fragment's
 * subjects, which ActivitiesListPresenter and its base class consume.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.airbnb.epoxy.EpoxyController

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.activities.list.view.ActivitiesListItem_

class ActivitiesListFragment : EpoxyListFragment<ActivitiesListContract.View, Event>(),
    ActivitiesListContract.View {

    override fun createPresenter(): MvpPresenter<ActivitiesListContract.View> = ActivitiesListPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_list_with_appbar
    override fun getTopBarRes(): Int = R.id.topBar
    override fun getEpoxyRecyclerViewRes(): Int = R.id.epoxyRv

    /**
     * Called for each loadable item. The item itself goes into every emitted event, so the
     * presenter receives the original Loadable and not just its position.
     */
    override fun EpoxyController.createItemView(id: Int, item: Loadable<Event>) {
        // The Epoxy model id combines a fixed prefix with the given id, so rows stay distinct
        // across diffs. The holder's hashCode tags visibility and bind events, which lets the same
        // view holder be matched across separate events.
        val listItem: ActivitiesListItem_ = ActivitiesListItem_()
            .id("activities id $id")
            .item(item)
            .clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(item)) }
            .onVisibilityStateChanged { _, holder, visibilityState ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState))
            }
            .onBind { _, holder, _ ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
            }
        // The model is only rendered once it is added to the receiving controller.
        add(listItem)
    }
}
