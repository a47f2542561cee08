/*
 * Defines the MVP contract for the mall-info header, in which the View sends user actions out as a
 * stream of UiEvent values and is driven back through button visibility calls and setState.
 * Routing opens the parking and visit-us screens. The Interactor supplies opening hours, the
 * parking-button flag and the current weekday. Module's companion object picks these
 * implementations, preferring whatever BaseModule holds and building new ones otherwise.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState

interface MallInfoContract {

    interface View : MvpView {

        val uiEvents: Observable<UiEvent>

        fun showParkingButton()

        fun hideParkingButton()

        fun showVisitUsButton()

        fun hideVisitUsButton()

        fun setState(state: MallInfoState)

        override fun getArgs(): Bundle?

        override fun getContext(): Context
    }

    interface Routing : MvpRouting<Activity> {

        fun toToParking()

        fun goToVisitUs()

        override fun isContextAttached(): Boolean

        override fun getRelatedContext(): Context?
    }

    interface Interactor: MvpInteractor {

        val allOpeningHours: Single<OpeningHoursModel>

        fun shouldDisplayParkingButton(): Boolean

        /**
         * In the shown implementation this is Calendar.DAY_OF_WEEK, so 1 means Sunday and 7 means
         * Saturday.
         */
        fun getToday(): Int
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * When getInteractor() returns null, each call builds a fresh MallInfoInteractor, and
             * routing() below behaves the same way.
             */
            override fun interactor() = getInteractor() ?: MallInfoInteractor()
            override fun routing() = getRouting() ?: MallInfoRouting()
        }
    }

}
