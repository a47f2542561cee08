/*
 * Declares the interactor, routing and view roles of the home screen on top of the MVP core
 * contracts, and supplies their default instances. The view exposes UI events as an Observable and
 * takes commands for points, profile info, onboarding and check-in. The interactor answers login
 * and onboarding state, and routing runs the first-login action with a click listener.
 */
package it.quanolio.shopping.ui.home.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable

import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface HomeContract {

    interface Interactor : MvpInteractor {

        override fun attach()
        override fun detach(isChangingConfiguration: Boolean)

        fun isUserLoggedIn(): Boolean

        fun preloadActions()

        fun hasShownNewHomeTabOnboarding(): Boolean

        fun setHasSeenNewHomeTabOnboarding()

    }

    interface Routing : MvpRouting<Activity> {

        override fun detach(isChangingConfiguration: Boolean)

        override fun attach(routerContext: MvpRouterContext)

        fun attemptFirstLoginAction(listener: AuthFacade.OnOkClickListener)

        override fun isContextAttached(): Boolean

        override fun getRelatedContext(): Context?
    }

    interface View : MvpView {

        override fun getArgs(): Bundle?

        val uiEvents: Observable<UiEvent>

        fun showMallInfo()

        fun reloadPoints()

        override fun getContext(): Context

        fun highlightPoints()

        fun stopHighlightingPoints()

        fun showProfileInfo()

        fun hideProfileInfo()

        fun showTwoStepCurrentUserOnboarding()

        fun showOneStepCurrentUserOnboarding()

        fun showCheckInDialog(shouldCheckLocation: Boolean)


    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Each factory returns the instance already held by BaseModule when one is set, and
             * otherwise builds a new HomeInteractor or HomeRouting.
             */
            override fun interactor(): Interactor = interactor ?: HomeInteractor()
            override fun routing(): Routing = routing ?: HomeRouting()
        }
    }
}
