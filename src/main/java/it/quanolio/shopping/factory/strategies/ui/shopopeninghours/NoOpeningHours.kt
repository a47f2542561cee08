/*
 * An opening-hours strategy that shows nothing: null or empty text, and the shop details row
 * hidden.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy

/**
 * Shops show no opening hours: no text, and the row is hidden.
 */
class NoOpeningHours : ShopOpeningHoursStrategy {
    override fun formattedText(shop: Shop): String? = null

    override fun getFormattedHours(shop: Shop, context: Context): String = ""

    override fun setOpeningHours(dataObject: Shop, dailyOpeningHoursTextView: TextView, rootLayout: LinearLayout) {
        // GONE rather than INVISIBLE, so the row takes no space; the text view is left untouched.
        rootLayout.visibility = View.GONE
    }
}
