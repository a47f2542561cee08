/*
 * Turns a shop's JSON opening hours into readable text. formattedText parses the JSON with an
 * injected Gson into OpeningHours and writes one line per group of days, while getFormattedHours
 * hands the raw string to an injected formatter instead. setOpeningHours only hides the given
 * layout, so this strategy presents hours as text and not in that row. Koin supplies both
 * dependencies and resolves each one lazily on first use.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter

class JSONFormattedTextHours(val context: Context) : ShopOpeningHoursStrategy, KoinComponent {

    private val openHoursFormatter: IOpenHoursFormatter by inject()

    private val gson: Gson by inject()

    override fun formattedText(shop: Shop): String? {
        return shop?.let {
            // Gson returns null for null or empty JSON, and the safe calls below then make the
            // whole result null.
            val openingHours = gson.fromJson(shop.hours, OpeningHours::class.java)
            openingHours?.groupedDays
                    ?.joinToString("\n") {
                        // Each group pairs a list of weekday string resource ids with that group's
                        // Day; a group of several days shows only its first and last names, so a
                        // Monday-to-Friday group reads as the Monday name, a dash, the Friday
                        // name, then the hours.
                        val weekday = if (it.first.size > 1)
                            "${context.getString(it.first.first())} - ${context.getString(it.first.last())}"
                        else
                            context.getString(it.first.first())
                        "$weekday: ${hours(it.second)}"
                    }
        }
    }

    override fun getFormattedHours(shop: Shop, context: Context): String {
        return openHoursFormatter.formatOpeningHours(shop.hours)
    }

    override fun setOpeningHours(shop: Shop, textView: TextView,
                                 linearLayout: LinearLayout) {
        // The row is always hidden here, whatever the shop's hours are.
        linearLayout.visibility = View.GONE
    }

    /**
     * A null Day means the shop is closed and yields the localized closed string; otherwise open
     * and close are joined, e.g. "09:00" and "18:00" give "09:00 - 18:00".
     */
    fun hours(day: Day?): String {
        if (day == null) {
            return context.getString(R.string.closed);
        } else {
            return "${day.open} - ${day.close}"
        }
    }

}
