/*
 * Checks that AggregateTracker passes each lifecycle and signup call to every tracker in list
 * order, and how it combines their data-sharing flags. Each Recording tracker appends name.call
 * strings to one shared list, so the whole sequence is compared in a single assertion.
 */
package it.quanolio.shopping.factory

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.factory.strategies.tracking.AggregateTracker
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackingStrategyTest {
    private val calls = mutableListOf<String>()

    /**
     * Declared inner so every instance writes to this test's calls list. shares is the value
     * getSharesData returns.
     */
    private inner class Recording(private val name: String, private val shares: Boolean) : TrackingStrategy {
        override fun initialize() { calls += "$name.initialize" }
        override fun startTracking() { calls += "$name.start" }
        override fun stopTracking() { calls += "$name.stop" }
        override fun onResume() { calls += "$name.resume" }
        override fun onPause() { calls += "$name.pause" }
        override fun signup(guest: Guest) { calls += "$name.signup" }
        override fun trackEvent(analyticsEvent: AnalyticsEvent) { calls += "$name.event" }
        override fun getSharesData() = shares
    }

    @Test
    fun theAggregateHandsEachCallToEveryTrackerInOrder() {
        val tracker = AggregateTracker(listOf(Recording("a", false), Recording("b", true)))

        tracker.initialize()
        tracker.startTracking()
        tracker.signup(Guest())
        tracker.onPause()
        tracker.stopTracking()

        // The order is call by call, with each tracker in turn, rather than every call to a before
        // any call to b. For example, a.initialize and b.initialize come before a.start.
        assertEquals(
            listOf("a.initialize", "b.initialize", "a.start", "b.start", "a.signup", "b.signup", "a.pause", "b.pause", "a.stop", "b.stop"),
            calls
        )
        // With one sharing tracker among two, the aggregate reports true. A single non-sharing
        // tracker gives false.
        assertTrue(tracker.getSharesData())
        assertFalse(AggregateTracker(listOf(Recording("c", false))).getSharesData())
    }
}
