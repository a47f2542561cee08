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

    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(routerContext: c.h.a.b.d.a)

        override fun detach(isFinal: Boolean)

        /**
         * This is null while no context is attached. Navigation checks for it instead of assuming
         * it is present.
         */
        fun getRelatedContext(): Context?

        fun goToQRScanner()

        fun isContextAttached(): Boolean
    }

    interface View : c.h.a.b.d.b_2 {
        fun getArgs(): Bundle

        override fun getContext(): Context

        fun getUiEvents(): Observable<UiEvent>
    }

    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()

        override fun detach(isFinal: Boolean)

        fun isQREnabled(): Boolean

        fun logScanQRClicked(screen: AnalyticsEvent.ScreenEnum)

        fun regionForAction(action: Action): Region?
    }

    class Module {

        /**
         * Returns the preset interactor or routing if one is set. Otherwise it builds a new
         * instance on every call, so separate callers do not share state.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor ?: CheckInStateInteractor()
            }

            override fun routing(): Routing {
                return routing ?: CheckInStateRouting()
            }
        }

    }

}
