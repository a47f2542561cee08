package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Tracking strategy.
 */
interface TrackingStrategy {

    /**
     * Initialize Analytics. Does not start recording user interaction.
     */
    fun initialize()

    /**
     * Start recording user interaction.
     */
    fun startTracking()

    /**
     * Stop recording user interaction.
     */
    fun stopTracking()

    /**
     * Resume recording.
     */
    fun onResume()

    /**
     * Pause recording.
     */
    fun onPause()

    /**
     * Record the signup
     * @param guest the [Guest] that just registered
     */
    fun signup(guest: Guest)

    /**
     * Record an arbitrary event
     */
    fun trackEvent(analyticsEvent: AnalyticsEvent)

    /**
     * Does the tracking strategy shares user data with third parties
     */
    fun getSharesData(): Boolean

}
