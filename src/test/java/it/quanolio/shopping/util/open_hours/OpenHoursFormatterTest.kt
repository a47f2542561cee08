/*
 * Checks that OpenHoursFormatter turns a JSON map from day keys to open and close times into seven
 * lines, Monday to Sunday, each ending in a newline. It also checks that null gives an empty text.
 */
package it.quanolio.shopping.util.open_hours

import com.google.gson.Gson
import it.quanolio.shopping.util.resource.ResourceProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenHoursFormatterTest {

    /**
     * The formatter reads the day names and the closed label from the application's resources,
     * which here give the English texts expected below.
     */
    private val formatter = OpenHoursFormatter(Gson(), ResourceProvider(RuntimeEnvironment.getApplication()))

    @Test
    fun aWeekOfHoursBecomesOneLinePerDayWithMissingDaysClosed() {
        // Only Monday and Saturday are given, so the five other days print as Closed.
        val json = """{"mon":{"open":"09:00","close":"18:00"},"sat":{"open":"10:00","close":"14:00"}}"""

        assertEquals(
            "Monday: 09:00 - 18:00\nTuesday: Closed\nWednesday: Closed\nThursday: Closed\n" +
                "Friday: Closed\nSaturday: 10:00 - 14:00\nSunday: Closed\n",
            formatter.formatOpeningHours(json)
        )
    }

    @Test
    fun noHoursGiveAnEmptyText() {
        assertEquals("", formatter.formatOpeningHours(null))
    }
}
