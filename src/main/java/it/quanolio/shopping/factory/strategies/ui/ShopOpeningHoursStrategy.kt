package it.quanolio.shopping.factory.strategies.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import it.quanolio.androidsdk.models.Shop

/**
 * How a shop's opening hours are shown: as text, and in the opening-hours row of the shop details.
 */
interface ShopOpeningHoursStrategy {
    fun formattedText(shop: Shop): String?
    fun getFormattedHours(shop: Shop, context: Context): String
    fun setOpeningHours(dataObject: Shop, dailyOpeningHoursTextView: TextView, rootLayout: LinearLayout)
}
