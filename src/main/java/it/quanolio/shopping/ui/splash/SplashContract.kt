/*
 * Declares the splash screen's MVP roles: a View that exposes its event stream and loading hooks,
 * an Interactor for session migration, guest, tracking, push and logout work, and a Routing for
 * leaving the splash. Module supplies the interactor and routing, and falls back to the default
 * splash implementations when none is held.
 */
package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.auth.Session
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface SplashContract {

    interface View : MvpView {
        override fun getContext(): Context
        fun retryDataLoading()
        fun loadContent(): Single<List<Reward>>
        override fun getArgs(): Bundle?
        fun displayMigrationRetryDialog()
        /**
         * Presenters observe user and lifecycle events here, and SplashActivity backs this stream
         * with a PublishSubject.
         */
        val uiEvents: Observable<UiEvent>
        fun cleanUpContentGetter()
        fun setSplashScreenConfig(splashScreenConfig: SplashScreenConfig)
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        fun clearContent()

        fun expireRowCache()

        fun postGuest(guest: Guest): Single<Guest>

        fun migrateToSession(): Single<Session>

        fun shouldMigrateToSession(): Boolean

        fun shouldStartTrackingStrategy(): Boolean

        fun startTrackingStrategy()

        fun getMallGroupStrategy(): MallGroupStrategy
        fun trackAppStarted()

        fun getSplashScreenConfig(): SplashScreenConfig
        fun isFacebookProfileLoggedIn(): Boolean
        fun logOutFacebook()
        fun updateGuest(guest: Guest)
        fun hasGuest(): Boolean
        fun updatePushBackends()
        override fun attach()
        override fun detach(retainInstance: Boolean)

        /**
         * The result is reported through one of the two callbacks rather than returned.
         */
        fun logout(onSuccess: () -> Unit, onFailure: () -> Unit)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun getRelatedContext(): Context?
        fun goToMallSelector()
        fun goToNextScreen()
        override fun attach(routerContext: com.mvp.core.contract.view.MvpRouterContext)
        override fun isContextAttached(): Boolean
        override fun detach(retainInstance: Boolean)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // Uses the interactor the module already holds, or builds a new SplashInteractor.
                // The new one is not stored, so each call made while none is held returns a fresh
                // instance.
                return interactor ?: SplashInteractor()
            }

            override fun routing(): Routing {
                // Same fallback for routing, with SplashRouting as the default.
                return routing ?: SplashRouting()
            }
        }
    }
}
