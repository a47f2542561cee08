package it.quanolio.shopping.factory.strategies.tracking

import android.os.Bundle

import com.facebook.FacebookSdk
import com.facebook.y.g_2

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Resume, pause and arbitrary events are ignored. Only start, stop and registration reach the SDK.
 */
class FacebookTracking : TrackingStrategy {

    override fun initialize() {
        FacebookSdk.E(true)
    }

    override fun startTracking() {
        FacebookSdk.F(true)
        FacebookSdk.G(true)
        // With no signed-in guest, tracking starts without passing an id.
        val guest = AuthFacade.getCurrentGuest()
        if (guest != null) {
            g_2.k(guest.id.toString())
        }
    }

    override fun stopTracking() {
        g_2.b()
        FacebookSdk.F(false)
        FacebookSdk.G(false)
    }

    override fun onResume() {
        /* no-op */
    }

    override fun onPause() {
        /* no-op */
    }

    override fun signup(guest: Guest) {
        // The registration event carries an empty Bundle, so no guest data is attached.
        val params = Bundle()
        g_2.i(QuanolioApplication.getAppContext()).h(
                "fb_mobile_complete_registration", params)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        /* no-op */
    }

    override fun getSharesData(): Boolean {
        return true
    }
}
