/*
 * Turns java.util.Calendar day-of-week constants into localized full or short day names, read from
 * string resources through the application context.
 */
package it.quanolio.shopping.ui.home.check_in.modal.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import java.util.Calendar

class DayNamesProvider : IDayNamesProvider {
    /**
     * The context is fetched on every call, not stored. Each of the seven Calendar constants maps
     * to its full name, e.g. Calendar.MONDAY gives R.string.monday, and any other int falls back
     * to an empty string.
     */
    override fun getDayName(day: Int): String {
        val applicationContext = QuanolioApplication.getAppContext()
        return when(day){
            Calendar.MONDAY ->  applicationContext.getString(R.string.monday)
            Calendar.TUESDAY ->  applicationContext.getString(R.string.tuesday)
            Calendar.WEDNESDAY ->  applicationContext.getString(R.string.wednesday)
            Calendar.THURSDAY ->  applicationContext.getString(R.string.thursday)
            Calendar.FRIDAY ->  applicationContext.getString(R.string.friday)
            Calendar.SATURDAY ->  applicationContext.getString(R.string.saturday)
            Calendar.SUNDAY ->  applicationContext.getString(R.string.sunday)
            else -> ""
        }
    }

    /**
     * Uses the same mapping as getDayName but with the _short resources, e.g. Calendar.SUNDAY
     * gives R.string.sunday_short. Values outside the seven constants also return an empty string.
     */
    override fun getDayNameShort(day: Int): String {
        val applicationContext = QuanolioApplication.getAppContext()
        return when(day){
            Calendar.MONDAY ->  applicationContext.getString(R.string.monday_short)
            Calendar.TUESDAY ->  applicationContext.getString(R.string.tuesday_short)
            Calendar.WEDNESDAY ->  applicationContext.getString(R.string.wednesday_short)
            Calendar.THURSDAY ->  applicationContext.getString(R.string.thursday_short)
            Calendar.FRIDAY ->  applicationContext.getString(R.string.friday_short)
            Calendar.SATURDAY ->  applicationContext.getString(R.string.saturday_short)
            Calendar.SUNDAY ->  applicationContext.getString(R.string.sunday_short)
            else -> ""
        }
    }
}
