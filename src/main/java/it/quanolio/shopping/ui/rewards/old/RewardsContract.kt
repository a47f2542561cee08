/*
 * Defines the view, interactor and routing roles of the rewards screen, plus a module that hands
 * out interactor and routing instances. The presenter asks this module for both, so setting an
 * instance on the module replaces the default implementation.
 */
package it.quanolio.shopping.ui.rewards.old

import android.app.Activity
import android.content.Context
import android.os.Bundle

import it.quanolio.shopping.ui.base.BaseModule

interface RewardsContract {
    interface View : com.mvp.core.contract.view.MvpView {
        override fun getArgs(): Bundle
        override fun getContext(): Context
        fun showLocationPermissionDialog()
        fun showLoginScreen()
        fun showRewardsScreen()
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun hasLocationPermission(): Boolean
        fun isUserLoggedIn(): Boolean
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(view: com.mvp.core.contract.view.MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
    }

    class Module {
        // Falls back to the default implementations when none has been set on the module
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * When nothing has been set, every call builds a new default, so separate callers do
             * not share one instance.
             */
            override fun interactor(): Interactor = interactor ?: RewardsInteractor()
            override fun routing(): Routing = routing ?: RewardsRouting()
        }
    }
}
