/*
 * Declares the contract for the check-in actions modal, split into three roles that each extend a
 * base MVP type. The View renders loading, long-loading, error, QR-error and success states and
 * hands user input back as one stream of ActionsModalEvents. The Interactor reports QR,
 * location-service and permission state, starts and stops Bluetooth scanning, exposes scan results
 * as an Observable, builds the success text and logs analytics. The Routing navigates to QR
 * scanning and points info, and Module supplies the interactor and routing instances.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.monitoring.BluetoothScanningEvent
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.util.events.AnalyticsEvent

interface ActionsModalContract {

    interface View : com.mvp.core.contract.view.MvpView {

        override fun getContext(): Context

        fun showStatusErrorAndQR()

        fun showCheckInLoading()

        fun showCheckInLongLoading()

        fun showCheckInError()

        /**
         * The fragment shows this text as the description under a fixed title, above a celebration
         * animation.
         */
        fun showCheckInSuccess(message: String)

        /**
         * The fragment casts its parent to DialogFragment, so the view must be nested inside one.
         */
        fun dismissDialog()

        fun requestEnablingLocationServices()

        fun requestLocationPermission()

        fun hideActions()

        override fun getArgs(): Bundle

        /**
         * The fragment returns a PublishSubject here, so an event is seen only by subscribers that
         * are present when it is emitted.
         */
        fun getUiEvents(): Observable<ActionsModalEvents>

    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        override fun attach()

        override fun detach(retainInstance: Boolean)

        fun isQREnabled(): Boolean

        fun isLocationServicesEnabled(): Boolean

        fun hasLocationPermission(): Boolean

        fun doesApiRequirePermissions(): Boolean

        fun startScanning()

        fun stopScanning()

        /**
         * Scan results arrive through this stream; they are not return values of startScanning.
         */
        fun observeCheckIns(): Observable<BluetoothScanningEvent>

        fun enableBluetooth()

        /**
         * Returns plain text, which the View receives through showCheckInSuccess.
         */
        fun getSuccessMessage(action: Action, region: Region): String

        /**
         * The screen argument is the one carried by the scan-QR click event that the fragment
         * emits.
         */
        fun logStatusScanQRClicked(screen: AnalyticsEvent.ScreenEnum)

        fun logClickedActionTrigger(actionId: String, screen: AnalyticsEvent.ScreenEnum)

        fun logCheckInClick()

        fun logCheckInSuccess()

        fun logCheckInTimedOut()

        fun logPointsInfoClick()

    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {

        override fun attach(contextHolder: com.mvp.core.contract.view.MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        override fun isContextAttached(): Boolean

        override fun getRelatedContext(): Context?

        fun goToScanQR()

        fun goToPointsInfo()

    }

    class Module {

        // Uses the implementations set on the module when present, otherwise the defaults.
        companion object : BaseModule<Interactor?, Routing?>() {

            /**
             * When nothing is set, each call builds a new default instance, so callers get no
             * shared interactor.
             */
            override fun interactor(): Interactor = interactor ?: ActionsModalInteractor()

            override fun routing(): Routing = routing ?: ActionsModalRouting()

        }
    }
}
