/*
 * Declares the MVP contract for the sign-in/sign-up screen. View is what the presenter drives,
 * Routing handles navigation, and Interactor covers analytics and the demographics check. The
 * Module companion hands out an interactor and routing, preferring the ones held in BaseModule and
 * otherwise creating defaults.
 */
package it.quanolio.shopping.ui.signup.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface SignInSignUpActivityContract {
    interface View : MvpView {
        override fun getArgs(): Bundle
        override fun getContext(): Context
        /**
         * Number of pages currently in the pager.
         */
        val lastPage: Int
        /**
         * Stream of user actions that the presenter observes.
         */
        val uiEvents: Observable<UiEvent>

        fun setupSingUpFlow()
        fun setupSingInFlow()
        fun setupFacebookSignInFlowNoPhoneNumber()
        fun setupFacebookSignInFlowHasPhoneNumber()
        fun addPhoneNumber()
        fun scrollToNextPage()
    }
    interface Routing: MvpRouting<Activity> {
        override fun isContextAttached(): Boolean
        fun proceedToActivity(showToast: Boolean)
        fun handleBackNavigation()
        override fun getRelatedContext(): Context?
    }
    interface Interactor : MvpInteractor {
        fun logLoggedIn()
        fun checkDemographics(): Single<Boolean>
    }
    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns Module.interactor when one is set; otherwise a new default instance is
             * created on every call.
             */
            override fun interactor(): Interactor = Module.interactor ?: SignInSignUpActivityInteractor()
            /**
             * Same rule for routing: the set instance if present, else a new default each call.
             */
            override fun routing(): Routing = Module.routing ?: SignInSignUpActivityRouting()
        }
    }
}
