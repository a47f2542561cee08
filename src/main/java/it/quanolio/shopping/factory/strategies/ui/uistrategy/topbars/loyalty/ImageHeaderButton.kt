/*
 * Inflates the loyalty header icon layout as the toolbar's custom start view. It puts the click
 * listener on the whole inflated view and returns the inner icon so the caller can set its image.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.loyalty

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

class ImageHeaderButton {

    fun configHeader(
        loyaltyToolbar: CenteredTopBar.CenteredToolbar,
        listener: View.OnClickListener
    ): ImageView {
        val headerView: View =
            LayoutInflater.from(loyaltyToolbar.context)
                .inflate(R.layout.loyalty_header_icon, loyaltyToolbar, false)

        headerView.setOnClickListener(listener)

        loyaltyToolbar.setCustomStartView(headerView)

        return headerView.findViewById(R.id.icon)
    }

}
