/*
 * Declares the contract for the adjust-directions panel. The view exposes a stream of click and
 * lifecycle events, and methods to show an alert and the origin and destination names. The
 * interactor offers three logging calls, and the module companion supplies interactor and routing
 * instances.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpView

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting

import io.reactivex.Observable

import it.quanolio.shopping.ui.base.BaseModule

interface AdjustDirectionsContract {
    interface View : MvpView {
        override fun getArgs(): Bundle?
        val uiEvents: Observable<AdjustDirectionsEvents>
        fun showAlertDialog(text: String)
        fun showOriginName(name: String)
        fun showDestinationName(name: String)
    }

    interface Interactor : MvpInteractor {
        fun logViewStopped()
        fun logViewStarted()
        fun logClickedAdjustRoute()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {

            /**
             * Returns the routing already held by the module when it is set; while it stays null,
             * every call builds a new AdjustDirectionsRouting.
             */
            override fun routing(): Routing = routing ?: AdjustDirectionsRouting()

            /**
             * The same fallback applies here: a held interactor wins, otherwise each call creates
             * a new AdjustDirectionsInteractor.
             */
            override fun interactor(): Interactor = interactor ?: AdjustDirectionsInteractor()
        }
    }

    interface Routing : MvpRouting<Activity> {
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
    }
}
