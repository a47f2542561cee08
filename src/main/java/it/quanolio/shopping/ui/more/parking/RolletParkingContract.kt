/*
 * Declares the three roles of the parking screen and the module that supplies two of them. The
 * View exposes user and lifecycle events as Observables and takes display commands. The Interactor
 * covers consent storage, token requests, URL building and analytics. The Routing closes the
 * activity and reloads the web view.
 */
package it.quanolio.shopping.ui.more.parking

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.api.parking.model.ParkingToken
import it.quanolio.shopping.ui.base.BaseModule

interface RolletParkingContract {
    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        fun clearParkingConsent()
        override fun detach(retainInstance: Boolean)
        /**
         * Both getParkingToken and sendConsent yield a ParkingToken, so either request can feed
         * getWebViewUrl.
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
         * The consent dialog depends only on the locally stored flag, not on a server call.
         */
        fun shouldShowConsentDialog(): Boolean
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(context: MvpRouterContext)
        fun closeActivity()
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        /**
         * The url parameter is nullable, so callers may pass null.
         */
        fun reloadWebViewFragment(url: String?)
    }

    interface View : MvpView {
        val consentAgreementClicked: Observable<Int>
        val consentRefusalClicked: Observable<Int>
        val errorDialogCloseButtonClicked: Observable<Int>
        val errorDialogRetryButtonClicked: Observable<Int>
        val onResume: Observable<Int>
        val onStart: Observable<Int>
        val onStop: Observable<Int>

        fun closeConsentDialog()
        fun closeErrorDialog()
        override fun getArgs(): Bundle?
        override fun getContext(): Context
        fun hideLoading()
        fun showConsentDialog()
        /**
         * Expects a string resource id, such as a ParkingError.Type.errorMessageRes.
         */
        fun showErrorDialog(@StringRes stringResId: Int)
        fun showLoading()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses getInteractor() when it returns non-null, otherwise a new
             * RolletParkingInteractor; routing() follows the same pattern.
             */
            override fun interactor() = getInteractor() ?: RolletParkingInteractor()
            override fun routing() = getRouting() ?: RolletParkingRouting()
        }
    }
}
