/*
 * Turns the attached view's UI event stream into state updates and navigation. On attach, four
 * pipelines subscribe to the view's events, each filtered by event type, and their disposables go
 * to the base presenter. Loading opening hours fetches the weekly schedule on the IO scheduler,
 * picks today's entry by the interactor's day number, and posts an open-hours or error state on
 * the main thread. The other events navigate to visit-us or parking, or choose which of those two
 * buttons is shown.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.mall_info.event.MallInfoEvent
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState
import it.quanolio.shopping.util.subscribeSafe

class MallInfoPresenter : BaseMvpPresenter<MallInfoContract.View, MallInfoContract.Interactor, MallInfoContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<MallInfoContract.View> {

    // Day numbering starts at Sunday (1) and ends at Saturday (7)
    @Throws(Throwable::class)
    private fun getOpeningHoursResource(today: Int, weeklyOpenings: OpeningHoursModel): OpeningHourModelObject {
        // Maps 1..7 to sunday..saturday, so today=4 returns wednesday; any other value throws.
        when (today) {
            1 -> return weeklyOpenings.sunday
            2 -> return weeklyOpenings.monday
            3 -> return weeklyOpenings.tuesday
            4 -> return weeklyOpenings.wednesday
            5 -> return weeklyOpenings.thursday
            6 -> return weeklyOpenings.friday
            7 -> return weeklyOpenings.saturday
            else -> throw Throwable("can't parse this week day")
        }
    }

    internal fun getTodayOpeningHoursResource(weeklyOpenings: OpeningHoursModel): OpeningHourModelObject {
        return getOpeningHoursResource(interactor.getToday(), weeklyOpenings)
    }

    override fun attachView(view: MallInfoContract.View?) {
        super.attachView(view)

        // A null view subscribes nothing, so events are only handled once a non-null view
        // attaches.
        if (view != null) {
            addSubscription(createLoadOpenHoursDisposable(view.uiEvents))

            addSubscription(createVisitUsDisposable(view.uiEvents))
            addSubscription(createParkingDisposable(view.uiEvents))
            addSubscription(createSetUpParkingDisposable(view.uiEvents))
        }
    }

    /**
     * Each LoadOpenHours event starts its own fetch through flatMap, and onErrorReturn sits inside
     * that inner chain. A failed fetch or an out-of-range day therefore becomes ErrorState without
     * ending the outer subscription.
     */
    private fun createLoadOpenHoursDisposable(uiEvents: Observable<UiEvent>): Disposable {
        return uiEvents.ofType(MallInfoEvent.LoadOpenHours::class.java)
            .flatMap { _ ->
                interactor.allOpeningHours
                    .map { this.getTodayOpeningHoursResource(it) }
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .map { MallInfoState.OpenHoursState(it) as MallInfoState }
                    .onErrorReturn { MallInfoState.ErrorState(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { view?.setState(it) }
    }

    private fun createVisitUsDisposable(uiEvents: Observable<UiEvent>): Disposable = uiEvents
        .ofType(MallInfoEvent.VisitUsClickedEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { _ -> routing.goToVisitUs() }

    private fun createParkingDisposable(uiEvents: Observable<UiEvent>): Disposable = uiEvents
        .ofType(MallInfoEvent.ParkingClickedEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { _ -> routing.toToParking() }

    /**
     * shouldDisplayParkingButton runs on the thread that emitted the event, before the switch to
     * the main thread. In either branch, one of the two buttons is shown and the other is hidden.
     */
    private fun createSetUpParkingDisposable(uiEvents: Observable<UiEvent>): Disposable = uiEvents
        .ofType(MallInfoEvent.SetUpParkingEvent::class.java)
        .map { interactor.shouldDisplayParkingButton() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { displayParking ->
            if (displayParking) {
                view?.showParkingButton()
                view?.hideVisitUsButton()
            } else {
                view?.hideParkingButton()
                view?.showVisitUsButton()
            }
        }

    /**
     * Both the interactor and routing come from the contract's Module factories.
     */
    override fun createInteractor(): MallInfoContract.Interactor {
        return MallInfoContract.Module.interactor()
    }

    override fun createRouting(): MallInfoContract.Routing {
        return MallInfoContract.Module.routing()
    }
}
