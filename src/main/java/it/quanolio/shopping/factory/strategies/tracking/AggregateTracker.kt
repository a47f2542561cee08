/*
 * Fans out each TrackingStrategy call to every tracker in the list, in list order, so one strategy
 * can stand for several.
 */
package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Forwards every call to each of the given trackers
 */
class AggregateTracker(private val trackers: List<TrackingStrategy>) : TrackingStrategy {

    /**
     * Computed once at construction: true if at least one tracker shares data, false for an empty
     * list, and later changes in a tracker's answer are not seen.
     */
    private val sharesData = trackers.productionAny { it.getSharesData() }

    /**
     * Returns at the first match, so trackers after it are never asked.
     */
    private fun List<TrackingStrategy>.productionAny(predicate: (TrackingStrategy) -> Boolean): Boolean {
        for (tracker in this) {
            if (predicate(tracker)) return true
        }
        return false
    }

    /**
     * An exception thrown by one tracker ends the loop, and the trackers after it are not called.
     */
    private fun List<TrackingStrategy>.productionForEach(action: (TrackingStrategy) -> Unit) {
        for (tracker in this) {
            action(tracker)
        }
    }

    override fun initialize() {
        trackers.productionForEach { it.initialize() }
    }

    override fun onResume() {
        trackers.productionForEach { it.onResume() }
    }

    override fun onPause() {
        trackers.productionForEach { it.onPause() }
    }

    override fun startTracking() {
        trackers.productionForEach { it.startTracking() }
    }

    override fun stopTracking() {
        trackers.productionForEach { it.stopTracking() }
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        trackers.productionForEach { it.trackEvent(analyticsEvent) }
    }

    override fun signup(guest: Guest) {
        trackers.productionForEach { it.signup(guest) }
    }

    override fun getSharesData(): Boolean {
        return sharesData
    }
}
