/*
 * Drives the weekly check-in modal by turning each UI event type from the view into its own Rx
 * chain. Most chains rebuild the day icon list from the interactor, mark at most one day with an
 * animation state and bind the list to the view on the main thread. The daily-checkins click chain
 * instead logs the click and flips the card. attachView wires all five chains, so none of them
 * reacts until a non-null view is attached.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.CheckInAnimationState
import it.quanolio.shopping.ui.home.check_in.CheckInDayIconModel
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.util.subscribeSafe

class CheckInModalWeeklyPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<CheckInModalWeeklyContract.View, CheckInModalWeeklyContract.Interactor, CheckInModalWeeklyContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<CheckInModalWeeklyContract.View> {



    override fun createInteractor(): CheckInModalWeeklyContract.Interactor = CheckInModalWeeklyContract.Module.interactor()

    override fun createRouting(): CheckInModalWeeklyContract.Routing = CheckInModalWeeklyContract.Module.routing()

    /**
     * Picks the item source by the limit: exactly 7 uses the unlimited list, and any other value,
     * e.g. 5, calls getLimitedCheckinsItems(5).
     */
    private fun mapActionsToIconModels(): List<CheckInDayIconModel> {

        val limit = interactor.getCheckInDaysLimit()

        val items = if (limit == 7) interactor.getNotLimitedCheckinsItems()
                    else interactor.getLimitedCheckinsItems(limit)

        return items
    }


    override fun attachView(view: CheckInModalWeeklyContract.View?) {
        super.attachView(view)

        // A null view gets no subscriptions, so no events are handled for it.
        view?.run {
            listOf(
                viewCreated(uiEvents),
                clickedDailyCheckinsButton(uiEvents),
                checkingIn(uiEvents),
                checkedIn(uiEvents),
                noBeaconsFound(uiEvents)
            ).forEach {
                addSubscription(it)

            }
        }
    }



    private fun viewCreated(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(CheckInModalEvent.OnViewCreated::class.java)
            .map { mapActionsToIconModels() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { actions ->

                view?.bindDaysToView(actions)

                // With fewer than two regions (0 or 1) the flip button is hidden, and two or more
                // keep it visible.
                if (interactor.getRegionCount() < 2) {
                    view?.hideFlipCardButton()
                }
            }

    private fun clickedDailyCheckinsButton(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(CheckInModalEvent.DailyCheckinsClick::class.java)
            .subscribeSafe {
                // The click is logged before the card flips.
                interactor.logDailyPointsClick()
                view?.flipCardView()
            }

    private fun checkingIn(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(CheckInModalEvent.CheckingIn::class.java)
            .subscribeOn(Schedulers.io())
            .map {
                // apply returns the list itself, so map emits the whole list with only the first
                // day whose isCheckIn is 2 set to loading. If no day matches, the list goes out
                // unchanged.
                mapActionsToIconModels().apply {
                    find { it.isCheckIn == 2 }?.apply {
                        animationState = CheckInAnimationState.SHOW_LOADING
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { actions ->
                if (interactor.hasRegionsToday() && interactor.getRegionCount() > 1) {
                    // When today has regions and more than one region exists, the card flips, and
                    // the loading list built above is not bound.
                    view?.flipCardForCheckIn()
                } else {
                    view?.bindDaysToView(actions)
                }
            }

    private fun checkedIn(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(CheckInModalEvent.CheckedIn::class.java)
            .subscribeOn(Schedulers.io())
            .map {
                mapActionsToIconModels().apply {
                    // findLast takes the last day whose isCheckIn is 0, e.g. in [0, 0, 2] the
                    // second item gets the success state.
                    findLast { it.isCheckIn == 0 }?.apply {
                        animationState = CheckInAnimationState.SHOW_SUCCESS
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { actions ->
                view?.bindDaysToView(actions)
            }

    private fun noBeaconsFound(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(CheckInModalEvent.NoBeaconFound::class.java)
            .map {
                mapActionsToIconModels().apply {
                    // Uses the same lookup as checkingIn, the first day with isCheckIn 2, but
                    // marks it as failed.
                    find { it.isCheckIn == 2 }?.apply {
                        animationState = CheckInAnimationState.SHOW_FAIL
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { actions ->
                view?.bindDaysToView(actions)
            }

}
