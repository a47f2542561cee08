/*
 * Inflates the rewards header with a points label as the toolbar's custom start view. It puts the
 * click listener on the inner content layout and sets the label from the non-counted points
 * plural. It returns the balance TextView for the caller to fill.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.prize

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

class PointsAndText {

    /**
     * Lint is silenced because the label is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    fun configHeader(
        prizeToolbar: CenteredTopBar.CenteredToolbar,
        listener: View.OnClickListener
    ): TextView {
        val headerView: View =
            LayoutInflater.from(prizeToolbar.context)
                .inflate(R.layout.reward_header_points_and_text, prizeToolbar, false)

        headerView.findViewById<RelativeLayout>(R.id.toolbarCustomContent).setOnClickListener(listener)

        // The leading space keeps the label apart from the balance value shown beside it.
        headerView.findViewById<TextView>(R.id.tv_points_label).text = " ${Plural.points(PluralType.NonCounted())}"

        prizeToolbar.setCustomStartView(headerView)

        return headerView.findViewById(R.id.rewards_custom_appbar_coins_balance_value)
    }

}
