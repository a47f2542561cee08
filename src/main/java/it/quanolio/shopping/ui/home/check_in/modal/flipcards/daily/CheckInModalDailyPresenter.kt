/*
 * Connects the daily card's UI event stream to the interactor and back to the view. attachView
 * subscribes four pipelines to the view's uiEvents, each filtered by event type. OnViewCreated
 * shows the plain status list, WeeklyCheckinsClick logs the click and then flips the card,
 * CheckingIn marks unchecked regions as loading, and CheckedIn marks checked-in regions as
 * successful. Results are observed on the Android main thread, and the view is null-checked there.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import androidx.annotation.VisibleForTesting

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.CheckInAnimationState
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.util.subscribeSafe

class CheckInModalDailyPresenter :
        com.mvp.core.base.presenter.BaseMvpPresenter<CheckInModalDailyContract.View, CheckInModalDailyContract.Interactor, CheckInModalDailyContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<CheckInModalDailyContract.View> {

    /**
     * Each event re-reads the interactor's list instead of caching it, so repeated OnViewCreated
     * events, including those sent after an error, show current data.
     */
    private fun viewCreated(uiEvents: Observable<UiEvent>) =
            uiEvents
                    .ofType<CheckInModalEvent.OnViewCreated>()
                    .map { interactor.pointsStatusList }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe { list ->
                        view?.displayPointStatuses(list)
                    }

    /**
     * Logging runs as a side effect before the flip. The subscriber ignores the event value
     * itself.
     */
    private fun clickedWeeklyCheckInsButton(uiEvents: Observable<UiEvent>) =
            uiEvents
                    .ofType<CheckInModalEvent.WeeklyCheckinsClick>()
                    .doOnNext { interactor.logWeeklyPointsClick() }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe {
                        view?.flipCardView()
                    }

    /**
     * Only regions that are still NOT_CHECKED_IN get the loading animation. For example, [A
     * checked in, B not] becomes [A unchanged, B loading].
     */
    private fun checkingIn(uiEvents: Observable<UiEvent>) =
            uiEvents
                    .ofType<CheckInModalEvent.CheckingIn>()
                    .map { interactor.pointsStatusList }
                    .map { it.mapToShowLoadingIfNeeded() }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe { list ->
                        view?.displayPointStatuses(list)
                    }

    /**
     * The list is re-read after check-in, so any region that the facade's actions now reference is
     * CHECKED_IN and gets SHOW_SUCCESS.
     */
    private fun checkedIn(uiEvents: Observable<UiEvent>) =
            uiEvents
                    .ofType<CheckInModalEvent.CheckedIn>()
                    .map { interactor.pointsStatusList }
                    .map { it.mapToShowSuccessIfNeeded() }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe { list ->
                        view?.displayPointStatuses(list)
                    }

    override fun attachView(view: CheckInModalDailyContract.View?) {
        super.attachView(view)
        // Nothing is subscribed when the view is null. Each pipeline's Disposable is registered
        // through addSubscription.
        view?.uiEvents?.let { uiEvents ->
            listOf(
                    viewCreated(uiEvents),
                    clickedWeeklyCheckInsButton(uiEvents),
                    checkingIn(uiEvents),
                    checkedIn(uiEvents)
            ).forEach(::addSubscription)
        }
    }

    override fun createInteractor(): CheckInModalDailyContract.Interactor =
            CheckInModalDailyContract.Module.interactor()

    override fun createRouting(): CheckInModalDailyContract.Routing =
            CheckInModalDailyContract.Module.routing()
}

/**
 * copy replaces only animationState and keeps every other field, so the input items are left
 * unchanged.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun List<PointsStatusIconModel>.mapToShowLoadingIfNeeded(): List<PointsStatusIconModel> = map {
    if (it.checkInStatus == PointsStatusIconModel.RegionCheckInStatus.NOT_CHECKED_IN) {
        it.copy(animationState = CheckInAnimationState.SHOW_LOADING)
    } else {
        it
    }
}

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun List<PointsStatusIconModel>.mapToShowSuccessIfNeeded(): List<PointsStatusIconModel> = map {
    if (it.checkInStatus == PointsStatusIconModel.RegionCheckInStatus.CHECKED_IN) {
        it.copy(animationState = CheckInAnimationState.SHOW_SUCCESS)
    } else {
        it
    }
}
