/*
 * Stores optional hours for each weekday and resolves today's entry from the device calendar. It
 * also builds a Monday-first list of day-name string resources, merged into runs that share the
 * same hours, for display.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

import it.quanolio.shopping.R

import java.util.Calendar

data class OpeningHours(
    val mon: Day? = null,
    val tue: Day? = null,
    val wed: Day? = null,
    val thu: Day? = null,
    val fri: Day? = null,
    val sat: Day? = null,
    val sun: Day? = null,
) {

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7, so Monday comes from 2.
     */
    fun today(): Day? = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
        1 -> sun
        2 -> mon
        3 -> tue
        4 -> wed
        5 -> thu
        6 -> fri
        7 -> sat
        else -> error("Unexpected value: ${Calendar.getInstance().get(Calendar.DAY_OF_WEEK)}")
    }

    private val week: List<Pair<Int, Day?>>
        get() = listOf(
            R.string.monday to mon,
            R.string.tuesday to tue,
            R.string.wednesday to wed,
            R.string.thursday to thu,
            R.string.friday to fri,
            R.string.saturday to sat,
            R.string.sunday to sun,
        )

    /** Consecutive days with equal hours are merged into one entry. */
    val groupedDays: List<Pair<List<Int>, Day?>>
        get() = mutableListOf<Pair<MutableList<Int>, Day?>>().apply {
            // Only adjacent days merge, compared with Day's equals. For example, equal mon to fri
            // hours plus null sat and sun give two entries; sun never joins mon.
            week.forEach { day ->
                if (isEmpty() || last().second != day.second)
                    add(Pair(mutableListOf(day.first), day.second))
                else last().first.add(day.first)
            }
        }
}
