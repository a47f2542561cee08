/*
 * Drives the data-sharing settings screen by turning the view's UI event stream into state
 * updates. When a view attaches, three subscriptions are registered on its uiEvents. Setup reads
 * the current sharing flag. A switch change sends the new value and reports loading, then success
 * or failure. A stop event ends screen tracking. Interactor requests are subscribed on the io
 * scheduler, and states reach the view on the Android main thread.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.subscribeSafe
import com.mvp.core.base.presenter.BaseMvpPresenter

class DataSharingPresenter :
        BaseMvpPresenter<DataSharingContract.View,
                DataSharingContract.Interactor,
                DataSharingContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<DataSharingContract.View> {

    /**
     * Each SetupEvent triggers a fresh read of the sharing flag, emitted as SwitchState;
     * startScreenTracking runs once per emitted state, before observeOn, so it runs before the hop
     * to the main thread.
     */
    private fun createSetupEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent.ofType(DataSharingEvent.SetupEvent::class.java)
                .flatMap {
                    interactor.isSharingDataEnabled()
                            .toObservable()
                            .subscribeOn(Schedulers.io())
                            .map { isDataSharingEnabled -> DataSharingState.SwitchState(isDataSharingEnabled) }
                }
                .doOnNext { interactor.startScreenTracking() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe { view?.setState(it) }
    }

    /**
     * Calls stopScreenTracking once per StopTrackingEvent; nothing is sent to the view.
     */
    private fun createStopScreenTrackingEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent.ofType(DataSharingEvent.StopTrackingEvent::class.java)
                .subscribeOn(Schedulers.io())
                .subscribeSafe { interactor.stopScreenTracking() }
    }

    /**
     * Example: turning the switch on logs the click, then the view gets ShowLoading followed by
     * SuccessState(guest) or FailState(error, false). flatMap lets requests from quick repeated
     * toggles overlap, so their results may arrive in any order.
     */
    private fun createSwitchChangedEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent.ofType(DataSharingEvent.SwitchChangedEvent::class.java)
                .map { it.isEnabled }
                .doOnNext { interactor.logClickEvent(it) }
                .flatMap { isSharingEnabled ->
                    interactor.sendData(isSharingEnabled).toObservable()
                            .subscribeOn(Schedulers.io())
                            .map { DataSharingState.SuccessState(it) as DataSharingState }
                            .startWith(DataSharingState.ShowLoading)
                            // on failure the switch goes back to the position it had before the change
                            .onErrorReturn { error -> DataSharingState.FailState(error, !isSharingEnabled) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Tracking follows the guest's allowThirdPartyData as returned by sendData,
                    // not the requested switch value; the guest is stored before the view receives
                    // the success state.
                    if (it is DataSharingState.SuccessState) {
                        interactor.updateCurrentGuest(it.guest)
                        if (it.guest.allowThirdPartyData) interactor.enableTracking()
                        else interactor.disableTracking()
                    }
                }
                .subscribeSafe { view?.setState(it) }
    }

    /**
     * Subscriptions are created only for a non-null view and are handed to the base presenter
     * through addSubscription.
     */
    override fun attachView(view: DataSharingContract.View?) {
        super.attachView(view)
        view?.let {
            addSubscription(createSetupEvent(it.uiEvents))
            addSubscription(createSwitchChangedEvent(it.uiEvents))
            addSubscription(createStopScreenTrackingEvent(it.uiEvents))
        }
    }

    override fun createInteractor(): DataSharingContract.Interactor =
            DataSharingContract.Module.interactor()

    override fun createRouting(): DataSharingContract.Routing =
            DataSharingContract.Module.routing()
}
