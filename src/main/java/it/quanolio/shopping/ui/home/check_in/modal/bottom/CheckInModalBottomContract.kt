/*
 * Defines the MVP contract for the bottom part of the check-in modal. The View reports user and
 * system events to the presenter through a PublishSubject of CheckInModalEvent, and lets it set
 * the check-in button state. The Interactor logs analytics, performs the beacon check-in as an
 * Observable of actions, and answers the permission, location and check-in limit questions.
 * Routing opens the points info screen, and Module supplies the Interactor and Routing instances.
 */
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
    interface View : com.mvp.core.contract.view.MvpView {
        override fun getArgs(): Bundle
        override fun getContext(): Context
        fun enableCheckInButton()
        fun disableCheckInButton()
        fun clickCheckIn()
        fun shouldAutostartCheckin(): Boolean
        /**
         * The single stream through which the view reports clicks, scan results and settings
         * results; the presenter reacts to these events instead of to direct calls.
         */
        fun getUiEvents(): PublishSubject<CheckInModalEvent>
    }

    /**
     * Interactor
     */
    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun logCheckInClick()
        fun logPointsInfoClick()
        fun logCheckInSuccess()
        fun logCheckInTimedOut()
        /**
         * Emits the actions returned for a check-in at the given beacon, so the caller must
         * subscribe to start the request.
         */
        fun checkIn(beacon: IBeaconDevice): io.reactivex.Observable<List<Action>>
        fun hasLocationPermission(): Boolean
        fun doesApiRequirePermissions(): Boolean
        fun isInRegion(beacon: IBeaconDevice): Boolean
        fun isLocationServicesEnabled(): Boolean
        /**
         * Together with isDailyRegionVisitsLimitReached, these are the limit checks that decide
         * whether check-in may go ahead.
         */
        fun isWeeklyCheckInLimitReachedForAllRegionsToday(): Boolean
        fun isDailyRegionVisitsLimitReached(): Boolean
    }

    /**
     * Routing
     */
    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(view: com.mvp.core.contract.view.MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        fun goToPointsInfo()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance from getInteractor() when it is non-null; otherwise each call
             * builds a new CheckInModalBottomInteractor, and routing() follows the same pattern.
             */
            override fun interactor(): Interactor = getInteractor() ?: CheckInModalBottomInteractor()
            override fun routing(): Routing = getRouting() ?: CheckInModalBottomRouting()
        }
    }
}
