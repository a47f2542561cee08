package it.quanolio.shopping.util.events

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.MainStart
import start.StartedAppRule

/** The app-start event the splash logs is stored, sent to the backend once the screen stops, then removed. */
@RunWith(RobolectricTestRunner::class)
class EventsSendingTest {
    private val app = RuntimeEnvironment.getApplication() as QuanolioApplication
    @get:Rule val started = StartedAppRule()

    private fun settle(until: () -> Boolean) = MainStart.settle(app) { true.takeIf { until() } }

    /**
     * Lists the type names of the events still stored.
     */
    private fun stored() = app.eventRealm.where(AnalyticsEvent::class.java).findAll().map { it.type.name }

    @Test
    fun theAppStartEventIsStoredThenSentWhenTheSplashStopsAndRemoved() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Waits until the splash has started its next activity; by then the event is expected to
        // be stored.
        settle { shadowOf(app).nextStartedActivity != null }
        assertTrue(stored().contains("APP_START"))

        splash.pause().stop()
        // Waits for both the send and the local removal, since they may finish in either order.
        settle { started.backend.receivedEvents().size() > 0 && stored().isEmpty() }
        assertTrue(started.backend.receivedEvents().any { it.asJsonObject["type"].asString == "APP_START" })
        assertEquals(emptyList<String>(), stored())
    }
}
