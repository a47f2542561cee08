/*
 * Shows a list of option rows from the app's more-tab strategy, keeping only the items whose show
 * condition holds when the view is created. The items are built once in onCreateView and given to
 * OptionListItemsAdapter, so a changed condition appears only after the view is recreated. The
 * host must set updateReservationBadgeListener before the view is created. On each resume, the
 * host activity's top bar gets the more title and no back button.
 */
package it.quanolio.shopping.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.TrackingFragment
import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.storcenternord.R

class MoreFragment : TrackingFragment() {


    /**
     * This is passed to the strategy so that items can update the reservation badge. While it is
     * null, getMorePageItems yields no items.
     */
    var updateReservationBadgeListener: UpdateReservationBadgeListener? = null

    /**
     * Returns an empty list when the fragment has no activity or no listener.
     */
    private fun getMorePageItems(): List<OptionListItem> = activity?.let { fragmentActivity ->
        updateReservationBadgeListener?.let { updateListener ->

            val itemProvider = AppStrategiesFactory.getInstance().moreTabStrategy
            val list = itemProvider.getMoreTabItems(fragmentActivity, updateListener)

            list.filter {
                it.showCondition.invoke()
            }
        }
    } ?: listOf()

    private fun setupAdapter(view: View, list: List<OptionListItem>) {
        view.findViewById<RecyclerView>(R.id.options_rv).apply {
            layoutManager = LinearLayoutManager(this@MoreFragment.context)
            // With no context the adapter stays null, and the list shows nothing.
            adapter = this@MoreFragment.context?.let { OptionListItemsAdapter(it, list) }
        }
    }

    override val screen: AnalyticsEvent.ScreenEnum = AnalyticsEvent.ScreenEnum.MORE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(it.quanolio.shopping.R.layout.options_list_fragment, container, false)
        setupAdapter(view, getMorePageItems())
        return view
    }

    override fun onResume() {
        super.onResume()

        // The host activity must implement CenteredTopBarOwner, or this cast throws
        // ClassCastException on resume.
        val topBarOwner = activity as CenteredTopBarOwner
        topBarOwner.configTopbar(
            StatusbarConfig.getNoOverrides(),
            ToolbarConfig.Builder()
                .setTitle(getString(it.quanolio.shopping.R.string.more_title))
                .setBackButtonType(BackButtonType.NoBackButton)
                .build()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
