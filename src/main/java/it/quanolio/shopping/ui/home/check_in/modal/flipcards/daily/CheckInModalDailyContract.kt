/*
 * Declares the view, interactor and routing contracts for the daily check-in flip card, plus a
 * module that supplies the interactor and routing. The view exposes a stream of UI events for the
 * presenter to subscribe to, and it gets status lists and flip requests back. The interactor
 * supplies today's status list and logs the weekly-card click.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel

interface CheckInModalDailyContract {

    interface View : com.mvp.core.contract.view.MvpView {
        override fun getContext(): Context
        override fun getArgs(): Bundle?
        val uiEvents: PublishSubject<UiEvent>

        /**
         * Called with a freshly built list each time the presenter handles a load, loading or
         * success event.
         */
        fun displayPointStatuses(pointsStatusList: List<PointsStatusIconModel>)
        fun flipCardView()
        fun flipCardViewForCheckIn()
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        /**
         * The shipped interactor rebuilds this list on every read, so repeated reads reflect the
         * facade's current data.
         */
        val pointsStatusList: List<PointsStatusIconModel>

        fun logWeeklyPointsClick()

        override fun attach()
        override fun detach(retainInstance: Boolean)
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun isContextAttached(): Boolean
        override fun getRelatedContext(): Context?

        override fun attach(context: com.mvp.core.contract.view.MvpRouterContext?)
        override fun detach(retainInstance: Boolean)
    }

    class Module {
        // Hands out the instance set on the module if there is one, otherwise a new default.
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor =
                    interactor ?: CheckInModalDailyInteractor()

            override fun routing(): Routing =
                    routing ?: CheckInModalDailyRouting()
        }
    }
}
