/*
 * Reports app activity through TrackingFacade under one numeric account id. initialize registers
 * the app name but leaves tracking disabled, so nothing is sent until startTracking enables it and
 * starts the session. stopTracking only disables it again. Signup becomes one section event, and
 * other analytics events are ignored.
 */
package it.quanolio.shopping.factory.strategies.tracking

import app.tracking.TrackingEvent
import app.tracking.TrackingFacade

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.util.events.AnalyticsEvent

class AdformTracking(
        private val adformId : Int = 1155373,
        private val prefix: String = "demo "
) : TrackingStrategy {

    private fun appName(): String {
        // Built as prefix, then short_key, then " android"; with the default prefix and a
        // short_key of "abc" this gives "demo abc android".
        return "$prefix${QuanolioApplication.getAppContext().getString(R.string.short_key)} android"
    }

    override fun initialize() {
        TrackingFacade.setAppName(appName())
        TrackingFacade.setEnabled(false)
    }

    override fun startTracking() {
        TrackingFacade.setEnabled(true)
        TrackingFacade.startTracking(QuanolioApplication.getAppContext(), adformId)
    }

    override fun stopTracking() {
        TrackingFacade.setEnabled(false)
    }

    override fun onResume() {
        TrackingFacade.start(QuanolioApplication.getAppContext())
    }

    override fun onPause() {
        TrackingFacade.pause()
    }

    override fun signup(guest: Guest) {
        // The guest is not used: the event carries only the account id, the app name and a fixed
        // section name.
        val event = TrackingEvent(
            adformId
        )
        event.setAppName(appName())
        event.setSectionName("user profile created")
        TrackingFacade.trackEvent(event)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        /* no-op */
    }

    override fun getSharesData(): Boolean {
        return true
    }

}
