/*
 * Inflates the rewards header as the toolbar's custom start view and wires the click listener. It
 * returns the balance TextView so the caller can fill in the points value.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.prize

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

class PointsAndIcon {

    fun configHeader(
        prizeToolbar: CenteredTopBar.CenteredToolbar,
        listener: View.OnClickListener
    ): TextView {
        val headerView: View =
            LayoutInflater.from(prizeToolbar.context)
                .inflate(R.layout.reward_header_icon_and_points, prizeToolbar, false)

        // Only the inner toolbarCustomContent layout is clickable here, not the whole inflated
        // view.
        headerView.findViewById<RelativeLayout>(R.id.toolbarCustomContent).setOnClickListener(listener)

        prizeToolbar.setCustomStartView(headerView)

        return headerView.findViewById(R.id.rewards_custom_appbar_coins_balance_value)
    }

}
