/*
 * Defines the check-in state screen's parts and how they are wired together. The routing can open
 * the QR scanner. The view supplies its arguments, its context and a stream of UI events. The
 * interactor says whether QR check-in is available, logs scan clicks and finds the region an
 * action points to. Module hands the presenter the interactor and routing held by BaseModule, or
 * new default ones when none is set.
 */
package it.quanolio.shopping.ui.home.check_in.modal.check_in_state

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent

interface CheckInStateContract {

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(routerContext: com.mvp.core.contract.view.MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        override fun getRelatedContext(): Context?

        fun goToQRScanner()

        override fun isContextAttached(): Boolean
    }

    interface View : com.mvp.core.contract.view.MvpView {
        override fun getArgs(): Bundle

        override fun getContext(): Context

        /**
         * Stream that the presenter filters for scan-QR click events.
         */
        val uiEvents: Observable<UiEvent>
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        fun isQREnabled(): Boolean

        fun logScanQRClicked(screen: AnalyticsEvent.ScreenEnum)

        fun regionForAction(action: Action): Region?
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // The fallback instance is created here but not stored, so each call made while
                // BaseModule holds no interactor returns a new object.
                return interactor ?: CheckInStateInteractor()
            }

            override fun routing(): Routing {
                return routing ?: CheckInStateRouting()
            }
        }

    }

}
