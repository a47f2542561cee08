/*
 * Declares the MVP contract for the profile info component, split into view, interactor and
 * routing roles. The view publishes user actions as a UiEvent stream and is driven through
 * setState, display-mode switches and a pulse effect. The interactor serves profile and reward
 * data as Rx Maybe or Single sources, plus two synchronous values, and routing leads to the points
 * screen.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState

interface ProfileInfoContract {

    interface View : MvpView {
        override fun getArgs(): Bundle
        override fun getContext(): Context
        val uiEvents: Observable<UiEvent>
        fun setHomeDisplayMode()
        fun setLoyaltyDisplayMode()
        fun setState(state: ProfileInfoState)
        fun pulsate()
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        fun getFirstName(): Maybe<String>
        fun getBalance(): Maybe<Int>
        fun getActiveWeeklyRegionCount(): Int
        fun shouldStartOnBoardingTour(): Boolean
        fun updateRewards(): Single<List<Reward>>
        override fun attach()
        override fun detach(keepState: Boolean)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun getRelatedContext(): Context?
        fun goToPointsScreen()
        override fun isContextAttached(): Boolean
        override fun attach(routerContext: MvpRouterContext)
        override fun detach(keepState: Boolean)
    }

    class Module {
        /**
         * The companion extends BaseModule, so Module.interactor() and Module.routing() are called
         * on the class itself.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // Uses the stored interactor when set; otherwise builds a new
                // ProfileInfoInteractor on every call without keeping it.
                return interactor ?: ProfileInfoInteractor()
            }

            override fun routing(): Routing {
                return routing ?: ProfileInfoRouting()
            }
        }
    }

}
