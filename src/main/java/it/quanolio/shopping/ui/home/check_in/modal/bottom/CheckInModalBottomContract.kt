package it.quanolio.shopping.ui.home.check_in.modal.bottom

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.kontakt.sdk.android.common.profile.IBeaconDevice

import io.reactivex.subjects.PublishSubject

import it.quanolio.androidsdk.models.Action
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent

interface CheckInModalBottomContract {

    /**
     * View
     */
    interface View : c.h.a.b.d.b_2 {
        fun getArgs(): Bundle
        override fun getContext(): Context
        fun enableCheckInButton()
        fun disableCheckInButton()
        fun clickCheckIn()
        fun shouldAutostartCheckin(): Boolean
        /**
         * One subject carries both user clicks and scan results, so consumers must tell them apart
         * by CheckInModalEvent type.
         */
        fun getUiEvents(): PublishSubject<CheckInModalEvent>
    }

    /**
     * Interactor
     */
    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun logCheckInClick()
        fun logPointsInfoClick()
        fun logCheckInSuccess()
        fun logCheckInTimedOut()
        fun checkIn(beacon: IBeaconDevice): e.a.p<List<Action>>
        fun hasLocationPermission(): Boolean
        fun doesApiRequirePermissions(): Boolean
        fun isInRegion(beacon: IBeaconDevice): Boolean
        fun isLocationServicesEnabled(): Boolean
        fun isWeeklyCheckInLimitReachedForAllRegionsToday(): Boolean
        fun isDailyRegionVisitsLimitReached(): Boolean
    }

    /**
     * Routing
     */
    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(view: c.h.a.b.d.a)
        override fun detach(retainInstance: Boolean)
        /**
         * Nullable, so callers must handle the case where no context is attached.
         */
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        fun goToPointsInfo()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Reuses the instance from getInteractor() when it is non-null; a new
             * CheckInModalBottomInteractor is built only otherwise.
             */
            override fun interactor(): Interactor = getInteractor() ?: CheckInModalBottomInteractor()
            /**
             * Same rule as the interactor: a new CheckInModalBottomRouting is created only when
             * getRouting() returns null.
             */
            override fun routing(): Routing = getRouting() ?: CheckInModalBottomRouting()
        }
    }
}
