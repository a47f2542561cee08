/*
 * Shows today's opening hours in a compact row and the full week in a dialog. setOpeningHours
 * parses the shop's JSON with an injected Gson and writes today's hours, followed by the today
 * label, into the TextView. It also makes the surrounding layout open an AlertDialog whose message
 * comes from the injected formatter through getFormattedHours. When a shop has no hours, the
 * layout is hidden instead, and formattedText returns null, so this strategy offers no standalone
 * text.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter

class JsonDialogHours(val context: Context) : ShopOpeningHoursStrategy, KoinComponent {

    private val openHoursFormatter: IOpenHoursFormatter by inject()

    private val gson: Gson by inject()

    /**
     * Appends "open - close", or the localized closed string when the day is null, to the given
     * builder.
     */
    private fun appendHoursForWeekday(day: Day?, stringBuilder: StringBuilder) {
        if (day != null) {
            stringBuilder.append(day.open)
            stringBuilder.append(" - ")
            stringBuilder.append(day.close)
        } else {
            stringBuilder.append(context.getString(R.string.closed))
        }
    }

    private fun getOpeningHoursFromJson(json: String): OpeningHours {
        return gson.fromJson<OpeningHours>(json, OpeningHours::class.java)
    }

    override fun formattedText(shop: Shop): String? {
        return null
    }

    override fun getFormattedHours(shop: Shop, context: Context): String {
        return openHoursFormatter.formatOpeningHours(shop.hours)
    }

    override fun setOpeningHours(shop: Shop, textView: TextView,
                                 linearLayout: LinearLayout) {
        // Blank or whitespace-only hours skip parsing entirely and hide the row, so the JSON parse
        // only ever sees non-blank input.
        if (shop.hours != null && !shop.hours.trim().isEmpty()) {
            val openingHours = getOpeningHoursFromJson(shop.hours)
            val todayHours = StringBuilder()
            // When today runs from 09:00 to 18:00, the text becomes "09:00 - 18:00", a space and
            // the today string; when today's Day is null, the closed string takes the place of the
            // times.
            appendHoursForWeekday(openingHours.today(), todayHours)
            todayHours.append(" ").append(context.getString(R.string.today))
            textView.text = todayHours.toString()
            // The dialog is built with the clicked view's context, while strings come from the
            // stored context; each call sets a new listener, which replaces any earlier one, and
            // the empty positive handler only lets the button dismiss the dialog.
            linearLayout.setOnClickListener { v ->
                AlertDialog.Builder(v.context)
                        .setTitle(R.string.opening_hours)
                        .setMessage(getFormattedHours(shop, context))
                        .setPositiveButton(android.R.string.yes) { dialog, which -> }
                        .setIcon(R.drawable.clock)
                        .show()
            }
        } else {
            // GONE removes the whole row from layout, so it also takes up no space.
            linearLayout.visibility = View.GONE
        }
    }

}
