/*
 * A view contract for an Epoxy list screen: it exposes list UI events and visibility events,
 * renders Loadable items, and shows delay, timeout and error messages.
 */
package it.quanolio.shopping.ui.rows.helper

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpView
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents

interface ViperEpoxyListView<DataType> : MvpView, UiEventsSource<AllListUiEvents>, EpoxyVisibilityEventsSource<DataType> {

    override fun getContext(): Context


    fun hideToastAndClearQueue()
    fun showErrorDialog()
    fun showItems(items: List<Loadable<DataType>>)
    fun showItsTakingLongerToast()
    fun showTimeOutDialogToast()
}
