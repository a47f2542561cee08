/*
 * Implements the parking interactor over three sources: IParkingApi for the network calls,
 * SharedPrefs for the stored consent flag, and Events for analytics. Koin injects parkingApi and
 * resourceProvider lazily, so they are resolved on first use. Consent is the single
 * PARKING_CONSENT_GRANTED key: saveParkingConsent sets it to true, clearParkingConsent removes it,
 * and shouldShowConsentDialog returns the negation of hasParkingConsent.
 */
package it.quanolio.shopping.ui.more.parking

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.parking.IParkingApi
import it.quanolio.shopping.api.parking.model.ParkingToken
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.resource.IResourceProvider

class RolletParkingInteractor : BaseInteractor(), RolletParkingContract.Interactor, KoinComponent {
    private val parkingApi: IParkingApi by inject()
    private val resourceProvider: IResourceProvider by inject()

    override fun clearParkingConsent() {
        SharedPrefs.removeKey(SharedPrefs.Key.PARKING_CONSENT_GRANTED)
    }

    override fun getParkingToken(): Single<ParkingToken> {
        return parkingApi.getParkingToken()
    }

    /**
     * Joins the base URL resource with both tokens as query parameters. For example, with base
     * "<base>", access "a1" and refresh "r1" the result is "<base>/?user=a1&refresh=r1".
     */
    override fun getWebViewUrl(parkingToken: ParkingToken): String {
        return resourceProvider.getString(R.string.rollet_base_url) +
                "/?user=${parkingToken.access}&refresh=${parkingToken.refresh}"
    }

    override fun hasParkingConsent(): Boolean {
        return SharedPrefs.getBoolean(SharedPrefs.Key.PARKING_CONSENT_GRANTED)
    }

    override fun logConsentAccepted() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.ACCEPTED_PARKING_CONSENT)
    }

    override fun logConsentDeclined() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.DECLINED_PARKING_CONSENT)
    }

    override fun logViewStarted() {
        Events.startView(AnalyticsEvent.ScreenEnum.PARKING)
    }

    override fun logViewStopped() {
        Events.stopView(AnalyticsEvent.ScreenEnum.PARKING)
    }

    override fun saveParkingConsent() {
        SharedPrefs.put(SharedPrefs.Key.PARKING_CONSENT_GRANTED, true)
    }

    /**
     * Only posts consent to the server and returns its token; it does not store the local flag,
     * which saveParkingConsent does separately.
     */
    override fun sendConsent(): Single<ParkingToken> {
        return parkingApi.postParkingConsent()
    }

    override fun shouldShowConsentDialog(): Boolean {
        return !hasParkingConsent()
    }
}
