/*
 * Declares the roles of the weekly flip card: the interactor, the view and the routing. It also
 * provides a module that hands out their implementations.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpView

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.CheckInDayIconModel

interface CheckInModalWeeklyContract {

    interface Interactor: MvpInteractor {
        fun getNotLimitedCheckinsItems(): List<CheckInDayIconModel>
        fun getLimitedCheckinsItems(limit: Int): List<CheckInDayIconModel>
        fun hasRegionsToday(): Boolean
        fun getRegionCount(): Int
        fun logDailyPointsClick()
        fun getCheckInDaysLimit(): Int
    }

    interface View: MvpView {
        override fun getArgs(): Bundle
        /**
         * The view pushes its events through this subject to whatever subscribes to it.
         */
        val uiEvents: PublishSubject<UiEvent>
        fun bindDaysToView(checkInDayList: List<CheckInDayIconModel>)
        override fun getContext(): Context
        fun hideFlipCardButton()
        fun flipCardForCheckIn()
        fun flipCardView()
    }

    interface Routing: MvpRouting<Activity>

    class Module {
        /**
         * Each factory returns the instance held by BaseModule when one is set. Otherwise it
         * creates a new instance on every call.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor?: CheckInModalWeeklyInteractor()
            }
            override fun routing(): Routing {
                return routing?: CheckInModalWeeklyRouting()
            }
        }
    }
}
