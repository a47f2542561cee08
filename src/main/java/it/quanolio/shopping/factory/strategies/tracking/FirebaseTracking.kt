/*
 * Drives Firebase Analytics. initialize sets up the default FirebaseApp. startTracking enables
 * collection and sets the signed-in guest's id as the user id. stopTracking disables collection
 * and resets stored analytics data. Signup logs the standard sign-up event with no parameters.
 */
package it.quanolio.shopping.factory.strategies.tracking

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.events.AnalyticsEvent

class FirebaseTracking : TrackingStrategy {

    override fun initialize() {
        FirebaseApp.initializeApp(QuanolioApplication.getAppContext())
    }

    override fun startTracking() {
        instance().setAnalyticsCollectionEnabled(true)
        val guest = AuthFacade.getCurrentGuest()
        if (guest != null) {
            instance().setUserId(guest.id.toString())
        }
    }

    override fun stopTracking() {
        instance().setAnalyticsCollectionEnabled(false)
        // Resetting after disabling clears what was gathered so far, so it is not tied to any
        // later session.
        instance().resetAnalyticsData()
    }

    override fun onResume() {
        /* no-op */
    }

    override fun onPause() {
        /* no-op */
    }

    override fun signup(guest: Guest) {
        instance().logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        /* no-op */
    }

    override fun getSharesData(): Boolean {
        return true
    }

    /**
     * Looks up the shared FirebaseAnalytics instance on each call rather than keeping it in a
     * field.
     */
    private fun instance(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(QuanolioApplication.getAppContext())
    }
}
