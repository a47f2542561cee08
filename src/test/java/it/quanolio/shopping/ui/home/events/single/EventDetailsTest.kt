/*
 * Opens the main screen, waits for "Kids' Saturday" in the mall content feed and clicks it. The
 * intent that click started comes from MainStart.next and is used to build EventDetailsActivity.
 * The details layout must then show the event's name, place, time range and description in that
 * order once it holds any text.
 */
package it.quanolio.shopping.ui.home.events.single

import android.view.View
import it.quanolio.shopping.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.MainStart
import start.StartedAppRule

/** An event of the home feed opens its details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class EventDetailsTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @Test
    fun anEventOfTheHomeFeedShowsItsNamePlaceTimeAndText() {
        val main = MainStart.open(app)
        val feed = main.findViewById<View>(R.id.mall_content_recycler_view)
        MainStart.settle(app) { MainStart.texts(feed).takeIf { "Kids' Saturday" in it } }
        MainStart.withText(feed, "Kids' Saturday").performClick()
        // Robolectric does not start the activity on its own, so the recorded intent is used to
        // build it, keeping the extras the feed put on it.
        val details = Robolectric.buildActivity(EventDetailsActivity::class.java, MainStart.next(app)).setup().get()
        val page = details.findViewById<View>(R.id.event_details_constraint_layout)
        // Start and end fall on the same day, so the range shows that day on both sides.
        assertEquals(listOf("Kids' Saturday", "Centre square", "Jun 5, 2099 - Jun 5, 2099", "Face painting and games"),
            MainStart.settle(app) { MainStart.texts(page).takeIf { it.isNotEmpty() } })
    }
}
