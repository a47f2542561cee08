/*
 * Drives the Facebook SDK. initialize only turns on auto-init. startTracking enables automatic
 * event logging and advertiser ID collection and tags events with the signed-in guest's id.
 * stopTracking clears that id and turns both settings off. Signup logs one completed-registration
 * event, and resume, pause and other events do nothing.
 */
package it.quanolio.shopping.factory.strategies.tracking

import android.os.Bundle

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.events.AnalyticsEvent

class FacebookTracking : TrackingStrategy {

    override fun initialize() {
        FacebookSdk.setAutoInitEnabled(true)
    }

    override fun startTracking() {
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        val guest = AuthFacade.getCurrentGuest()
        // With no guest signed in, no user id is set, and an id set earlier is left in place.
        if (guest != null) {
            AppEventsLogger.setUserID(guest.id.toString())
        }
    }

    override fun stopTracking() {
        AppEventsLogger.clearUserID()
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
    }

    override fun onResume() {
        /* no-op */
    }

    override fun onPause() {
        /* no-op */
    }

    override fun signup(guest: Guest) {
        // The empty bundle sends the event with no parameters; the guest is not used.
        val params = Bundle()
        AppEventsLogger.newLogger(QuanolioApplication.getAppContext()).logEvent(
                "fb_mobile_complete_registration", params)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        /* no-op */
    }

    override fun getSharesData(): Boolean {
        return true
    }
}
