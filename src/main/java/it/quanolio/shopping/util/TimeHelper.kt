/*
 * Builds day and week boundaries as Calendars and formats dates and time differences. Every
 * instance method starts from a calendar taken from the injected ITimeProvider. It then moves its
 * instant and clock fields, so the provider decides what "today" is. Boundaries run from
 * 00:00:00.000 to 23:59:59.999. The companion functions need no provider. They parse and format
 * date strings, turn millisecond differences into whole hours or seconds, and format message
 * timestamps.
 */
package it.quanolio.shopping.util

import android.content.Context
import android.text.format.DateUtils
import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TimeHelper : ITimeHelper, KoinComponent {

    /**
     * Koin resolves this lazily on first use.
     */
    private val timeProvider by inject<ITimeProvider>()

    /**
     * The last millisecond of the day, so a range up to this value covers the whole day.
     */
    private fun setToEndOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
    }

    private fun setToStartOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * The provider calendar only supplies its settings; its instant is replaced by date before the
     * clock fields are moved.
     */
    override fun atEndOfDay(date: Date): Calendar {
        val endOfDay = timeProvider.getToday()
        endOfDay.time = date
        setToEndOfDay(endOfDay)
        return endOfDay
    }

    override fun atStartOfDay(date: Date): Calendar {
        val startOfDay = timeProvider.getToday()
        startOfDay.time = date
        setToStartOfDay(startOfDay)
        return startOfDay
    }

    /**
     * Calendar picks the Sunday within the current week as set by its first day of week, so the
     * result depends on that setting.
     */
    override fun endOfWeek(): Calendar {
        val endOfWeek = timeProvider.getToday()
        endOfWeek[Calendar.DAY_OF_WEEK] = 1 // Sunday
        setToEndOfDay(endOfWeek)
        return endOfWeek
    }

    /**
     * The day is copied into a fresh calendar, so the argument is not changed; adding one day also
     * carries over month and year ends.
     */
    override fun getNextDay(day: Calendar): Calendar {
        val nextDay = timeProvider.getToday()
        nextDay.time = day.time
        nextDay.add(Calendar.DAY_OF_MONTH, 1)
        return nextDay
    }

    override fun getTodayStart(): Calendar =
        timeProvider.getToday().also { setToStartOfDay(it) }

    override fun startOfCurrentWeek(): Calendar {
        val startOfWeek = timeProvider.getToday()
        // Monday of the current week, by the calendar's first day of week.
        startOfWeek[Calendar.DAY_OF_WEEK] = 2 // Monday
        setToStartOfDay(startOfWeek)
        return startOfWeek
    }

    override fun startOfNextWeek(): Calendar {
        // Monday 00:00 of this week plus seven days gives the next Monday at midnight.
        val nextWeek = startOfCurrentWeek()
        nextWeek.add(Calendar.DATE, 7)
        return nextWeek
    }

    companion object {

        /**
         * Input dates use the yyyy-MM-d pattern and are shown in the default locale's medium
         * style. With no end date, the result is the start date, a space and the suffix, so a null
         * suffix leaves a trailing space. With an end date, the result is "start - end" and the
         * suffix is dropped. A parse failure in either date returns an empty string.
         */
        fun getEventDateString(dateStartString: String, dateEndString: String?, suffix: String?): String {
            var formattedDateString: String
            val inputFormat = SimpleDateFormat("yyyy-MM-d", Locale.US)
            val outputFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
            val suff = suffix ?: ""
            if (dateEndString == null) {
                try {
                    val date = inputFormat.parse(dateStartString)
                    formattedDateString = outputFormat.format(date) + " " + suff
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return ""
                }
            } else {
                try {
                    val date1 = inputFormat.parse(dateStartString)
                    val date2 = inputFormat.parse(dateEndString)
                    formattedDateString = outputFormat.format(date1) + " - " + outputFormat.format(date2)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return ""
                }
            }
            return formattedDateString
        }

        /**
         * The order of the arguments does not matter, and partial hours are cut off: 5,400,000 ms
         * apart gives 1.
         */
        fun getMillisecondsDifferenceInHours(difference1: Long, difference2: Long): Int {
            return TimeUnit.MILLISECONDS.toHours(abs(difference1 - difference2)).toInt()
        }

        /**
         * Truncates the same way: 90,500 ms apart gives 90.
         */
        fun getMillisecondsDifferenceInSeconds(difference1: Long, difference2: Long): Int {
            return TimeUnit.MILLISECONDS.toSeconds(abs(difference1 - difference2)).toInt()
        }

        /**
         * Today's timestamps show only a 12-hour "h:mm" time without AM/PM. Other days get a date
         * without the year, then ", " and that time. "Today" is judged by DateUtils in the
         * device's time zone.
         */
        fun parseMsgDate(ts: Long, context: Context): String {
            var time: String
            val simpleHourMinuteFormat = SimpleDateFormat("h:mm", Locale.US)
            time = simpleHourMinuteFormat.format(Date(ts))
            time = if (!DateUtils.isToday(ts)) {
                DateUtils.formatDateTime(
                    context,
                    ts,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
                ) + ", " + time
            } else {
                time
            }
            return time
        }
    }
}
