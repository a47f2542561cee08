/*
 * Declares the loyalty screen's contract. The view publishes click events, lifecycle events and
 * its analytics screen. The presenter turns them into interactor calls for logging and login, and
 * into routing calls for navigation. Module hands out the interactor and routing that the
 * presenter uses.
 */
package it.quanolio.shopping.ui.rewards.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

interface LoyaltyContract {

    interface View : com.mvp.core.contract.view.MvpView, ILifeCycleEventsSource {

        val uiEvents: Observable<LoyaltyEvent>
        override fun getArgs(): Bundle?
        val screen: ScreenEnum
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        fun logStarted(screen: ScreenEnum)
        fun logStopped(screen: ScreenEnum)
        fun attemptFirstLoginAction(context: Context)
        fun logSearchClick(screen: ScreenEnum)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        fun goToHistory()
        fun goToSearch()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the instance already held by BaseModule when it is non-null, otherwise a new
             * one on each call; routing() below follows the same rule.
             */
            override fun interactor(): Interactor =
                interactor ?: LoyaltyInteractor()

            override fun routing(): Routing =
                routing ?: LoyaltyRouting()
        }
    }
}
