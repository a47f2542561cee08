/*
 * Turns a JSON opening-hours string into a seven-line text, Monday first, with one "Day: open -
 * close" line per weekday. Gson parses the JSON into OpeningHours, and day names and the closed
 * label come from IResourceProvider.
 */
package it.quanolio.shopping.util.open_hours

import com.google.gson.Gson
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.shopopeninghours.Day
import it.quanolio.shopping.factory.strategies.ui.shopopeninghours.OpeningHours
import it.quanolio.shopping.util.resource.IResourceProvider
import timber.log.Timber

class OpenHoursFormatter(
    private val gson: Gson,
    private val resourceProvider: IResourceProvider
) : IOpenHoursFormatter {

    /**
     * A null day is rendered as the localized closed label instead of a time range.
     */
    private fun appendHoursForWeekday(day: Day?, builder: StringBuilder) {
        if (day != null) {
            builder.append(day.open)
            builder.append(" - ")
            builder.append(day.close)
        } else {
            builder.append(resourceProvider.getString(R.string.closed))
        }
    }

    override fun formatOpeningHours(jsonOpenHours: String?): String {
        // A null input gives an empty string. Gson also returns null for empty JSON, which the
        // following line turns into an empty string as well.
        if (jsonOpenHours == null) return ""

        val openHours = gson
            .fromJson(jsonOpenHours, OpeningHours::class.java) ?: return ""

        val builder = StringBuilder().apply {

            append(resourceProvider.getString(R.string.monday))
            append(": ")
            // Example: mon with open "09:00" and close "18:00" appends the monday label, then ":
            // 09:00 - 18:00\n".
            appendHoursForWeekday(openHours.mon, this)
            append("\n")

            append(resourceProvider.getString(R.string.tuesday))
            append(": ")
            appendHoursForWeekday(openHours.tue, this)
            append("\n")

            append(resourceProvider.getString(R.string.wednesday))
            append(": ")
            appendHoursForWeekday(openHours.wed, this)
            append("\n")

            append(resourceProvider.getString(R.string.thursday))
            append(": ")
            appendHoursForWeekday(openHours.thu, this)
            append("\n")

            append(resourceProvider.getString(R.string.friday))
            append(": ")
            appendHoursForWeekday(openHours.fri, this)
            append("\n")

            append(resourceProvider.getString(R.string.saturday))
            append(": ")
            appendHoursForWeekday(openHours.sat, this)
            append("\n")

            append(resourceProvider.getString(R.string.sunday))
            append(": ")
            appendHoursForWeekday(openHours.sun, this)
            // Sunday also gets a newline, so any non-empty result ends with "\n".
            append("\n")

        }.also { Timber.d(it.toString()) }.toString()

        // By this point builder already holds the finished String, which was logged at debug
        // level.
        return builder
    }

}
