package it.quanolio.shopping.ui.more.parking

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import c.h.a.b.d.a
import c.h.a.b.d.b_2

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.api.parking.model.ParkingToken
import it.quanolio.shopping.ui.base.BaseModule

interface RolletParkingContract {
    /**
     * Bundles consent storage, analytics logging and the parking API behind one interface.
     */
    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()
        fun clearParkingConsent()
        override fun detach(retainInstance: Boolean)
        /**
         * Both getParkingToken and sendConsent return a ParkingToken, which getWebViewUrl turns
         * into the page address.
         */
        fun getParkingToken(): Single<ParkingToken>
        fun getWebViewUrl(parkingToken: ParkingToken): String
        fun hasParkingConsent(): Boolean
        fun logConsentAccepted()
        fun logConsentDeclined()
        fun logViewStarted()
        fun logViewStopped()
        fun saveParkingConsent()
        fun sendConsent(): Single<ParkingToken>
        /**
         * In RolletParkingInteractor this is simply the negation of hasParkingConsent.
         */
        fun shouldShowConsentDialog(): Boolean
    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(context: a)
        fun closeActivity()
        override fun detach(retainInstance: Boolean)
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        /**
         * Accepts a null url.
         */
        fun reloadWebViewFragment(url: String?)
    }

    interface View : b_2 {
        /**
         * These streams carry click and lifecycle signals; the Int value carries no meaning.
         */
        val consentAgreementClicked: Observable<Int>
        val consentRefusalClicked: Observable<Int>
        val errorDialogCloseButtonClicked: Observable<Int>
        val errorDialogRetryButtonClicked: Observable<Int>
        val onResume: Observable<Int>
        val onStart: Observable<Int>
        val onStop: Observable<Int>

        fun closeConsentDialog()
        fun closeErrorDialog()
        fun getArgs(): Bundle?
        override fun getContext(): Context
        fun hideLoading()
        fun showConsentDialog()
        fun showErrorDialog(@StringRes stringResId: Int)
        fun showLoading()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Falls back to a new default instance whenever no interactor or routing is returned.
             */
            override fun interactor() = getInteractor() ?: RolletParkingInteractor()
            override fun routing() = getRouting() ?: RolletParkingRouting()
        }
    }
}
