package it.quanolio.shopping.util.events

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.MainStart
import stubs.backend.BackendStandIn

/** J19: the app-start event the splash logs is stored, sent to the backend once the screen stops, then removed. */
@RunWith(RobolectricTestRunner::class)
class EventsSendingTest {
    private val app = RuntimeEnvironment.getApplication() as QuanolioApplication
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn().start(UrlProvider(app).baseUrl)
        AppStart.start(app)
    }

    @After
    fun stop() {
        AppStart.stop()
        backend.stop()
    }

    private fun settle(until: () -> Boolean) = MainStart.settle(app) { true.takeIf { until() } }

    private fun stored() = app.eventRealm.where(AnalyticsEvent::class.java).findAll().map { it.type.name }

    @Test
    fun theAppStartEventIsStoredThenSentWhenTheSplashStopsAndRemoved() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle { shadowOf(app).nextStartedActivity != null }
        assertTrue(stored().contains("APP_START"))

        splash.pause().stop()
        settle { backend.receivedEvents().size() > 0 && stored().isEmpty() }
        assertTrue(backend.receivedEvents().any { it.asJsonObject["type"].asString == "APP_START" })
        assertEquals(emptyList<String>(), stored())
    }
}
