package it.quanolio.shopping.ui.rows.helper

import android.content.Context
import android.os.Bundle
import c.h.a.b.d.b_2
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents

interface ViperEpoxyListView<DataType> : b_2, UiEventsSource<AllListUiEvents>, EpoxyVisibilityEventsSource<DataType> {

    override fun getContext(): Context

    val args: Bundle

    fun hideToastAndClearQueue()
    fun showErrorDialog()
    /**
     * Items are wrapped in Loadable, so a list can mix loaded data with loading placeholders.
     */
    fun showItems(items: List<Loadable<DataType>>)
    fun showItsTakingLongerToast()
    fun showTimeOutDialogToast()
}
