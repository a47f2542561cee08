/*
 * Drives the actions modal. On attach it tells the shared action-card bus that the card is open,
 * then subscribes to UI clicks and shared action-card clicks, which route to points info or QR
 * scanning or start a check-in. A check-in first passes a permission and location-services gate.
 * It then runs a merged stream of three timers and the interactor's check-in events, each mapped
 * to a CheckingInState that updates the view. The running check-in is held in the injected
 * CompositeDisposable, which is cleared before each new scan and on detach, so disposing it also
 * stops scanning.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import androidx.annotation.NonNull
import androidx.annotation.VisibleForTesting

import com.mvp.core.base.presenter.BaseMvpPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.monitoring.BluetoothScanningEvent
import it.quanolio.shopping.ui.home.check_in.actions.ActionCardState
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEvent
import it.quanolio.shopping.ui.home.check_in.actions.TriggerType
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.util.subscribeSafe

import java.util.concurrent.TimeUnit

class ActionsModalPresenter :
    BaseMvpPresenter<ActionsModalContract.View, ActionsModalContract.Interactor, ActionsModalContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<ActionsModalContract.View>,
    KoinComponent {

    private val actionCardEventBus: ISharedActionCardEventBus by inject()
    private val checkInDisposablesBag: CompositeDisposable by inject()

    /**
     * The gate checks in a fixed order. On APIs that need runtime permission, a missing location
     * permission makes the view ask for it. Otherwise, disabled location services make the view
     * ask for them to be enabled. The scan starts only when both pass. The view's answer comes
     * back later as PermissionsUpdated, which runs this check again.
     */
    private fun checkPermissionsAndStartScan() {
        when {
            interactor.doesApiRequirePermissions() && !interactor.hasLocationPermission() -> {
                view?.requestLocationPermission()
            }
            !interactor.isLocationServicesEnabled() -> {
                view?.requestEnablingLocationServices()
            }
            else -> {
                startScan()
            }
        }
    }

    /**
     * Clearing disposes the running check-in, and its doOnDispose then stops the scan.
     */
    private fun clearCheckinDisposableIfNotEmpty() {
        if (checkInDisposablesBag.size() > 0) checkInDisposablesBag.clear()
    }

    /**
     * Logs each points-info click, then opens the points info screen on the main thread.
     */
    private fun clickedPointsInfo(uiEvents: Observable<ActionsModalEvents>): Disposable =
        uiEvents.ofType<ActionsModalEvents.PointsInfoClick>()
            .doOnNext { interactor.logPointsInfoClick() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.goToPointsInfo() }

    private fun clickedStatusScanQR(uiEvents: Observable<ActionsModalEvents>): Disposable =
        uiEvents.ofType<ActionsModalEvents.StatusScanQRClick>()
            .doOnNext { interactor.logStatusScanQRClicked(it.screen) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // The modal is dismissed before routing so it is closed when the QR scanner opens.
                view?.dismissDialog()
                routing.goToScanQR()
            }

    private fun onActionClicked(actionCardEvent: Observable<SharedActionCardEvent>): Disposable =
        actionCardEvent.ofType<SharedActionCardEvent.ActionClicked>()
            .doOnNext {
                interactor.logClickedActionTrigger(it.actionTrigger.type.toString(), it.screen)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Trigger types other than SCAN_QR and CHECK_IN are logged above but otherwise do
                // nothing.
                when (it.actionTrigger.type) {
                    TriggerType.SCAN_QR -> {
                        // here we dismiss the dialog and go to qr scanner
                        view?.dismissDialog()
                        routing.goToScanQR()
                    }
                    TriggerType.CHECK_IN -> {
                        // here we start check in process
                        interactor.logCheckInClick()
                        checkPermissionsAndStartScan()
                    }
                    else -> {
                    }
                }
            }

    /**
     * Fires after the view's permission or location-services request returns, and re-runs the gate
     * rather than assuming it was granted.
     */
    private fun permissionsUpdated(uiEvents: Observable<ActionsModalEvents>): Disposable =
        uiEvents.ofType<ActionsModalEvents.PermissionsUpdated>()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                checkPermissionsAndStartScan()
            }

    @VisibleForTesting
    fun startScan() {
        interactor.enableBluetooth()
        view?.hideActions()
        clearCheckinDisposableIfNotEmpty()
        checkInDisposablesBag.add(startCheckInProcess())
    }

    private fun startCheckInProcess(): Disposable {
        // Timers and real results race in one stream. For example, a check-in success at 3 s shows
        // Loading at 0.5 s, then Success, and the stream ends before the 8 s LongerLoading timer
        // fires. With no result, the 20 s timer emits Error as the timeout.
        val checkInProcess = Observable.merge<CheckingInState>(
            Observable.timer(
                SCANNING_LOADING_DELAY,
                TimeUnit.MILLISECONDS
            ).map<CheckingInState> { CheckingInState.Loading },
            Observable.timer(
                MAX_EXPECTED_SCANNING_DURATION_MILLIS,
                TimeUnit.MILLISECONDS
            ).map<CheckingInState> { CheckingInState.LongerLoading },
            Observable.timer(SCANNING_TERMINATION_THRESHOLD, TimeUnit.MILLISECONDS)
                .map<CheckingInState> { CheckingInState.Error },
            interactor.observeCheckIns()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map<CheckingInState> {
                    // A scanning error and the 20 s timer both become the same Error state, so
                    // both are handled and logged as a timed-out check-in.
                    when (it) {
                        is BluetoothScanningEvent.CheckInSuccess -> CheckingInState.Success(it.data)
                        BluetoothScanningEvent.Error -> CheckingInState.Error
                    }
                }
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { interactor.startScanning() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Every state, including the intermediate ones, updates the view on the main
                // thread. After that, only Success or Error passes the filter, stops scanning and,
                // through firstElement, completes the stream and drops the remaining timers.
                when (it) {
                    is CheckingInState.Error -> {
                        interactor.logCheckInTimedOut()
                        showError()
                    }
                    is CheckingInState.Success -> {
                        interactor.logCheckInSuccess()
                        // The success message is built from the Action and Region carried by the
                        // Success state.
                        view?.showCheckInSuccess(
                            interactor.getSuccessMessage(
                                it.data.first,
                                it.data.second
                            )
                        )
                    }
                    is CheckingInState.Loading -> {
                        view?.showCheckInLoading()
                    }
                    is CheckingInState.LongerLoading -> {
                        view?.showCheckInLongLoading()
                    }
                }
            }
            .observeOn(Schedulers.io())
            .filter {
                (it is CheckingInState.Success) || (it is CheckingInState.Error)
            }
            .doOnNext { interactor.stopScanning() }
            .firstElement()
            .ignoreElement()
            .doOnDispose { interactor.stopScanning() }

        // The returned disposable is what startScan stores in the shared bag, so clearing the bag
        // cancels this process.
        return checkInProcess.subscribeSafe()
    }

    private fun showError() {
        // The error view is chosen by whether QR is enabled: when it is, the error is shown
        // together with the QR option.
        if (interactor.isQREnabled()) view?.showStatusErrorAndQR()
        else view?.showCheckInError()
    }

    /**
     * Subscriptions are handed to the base presenter through addSubscription. If the view or the
     * bus returns no observable, that group of subscriptions is skipped.
     */
    override fun attachView(view: ActionsModalContract.View) {
        super.attachView(view)
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardOpened)
        view.getUiEvents()?.let { uiEvents ->
            listOf(
                clickedPointsInfo(uiEvents),
                permissionsUpdated(uiEvents),
                clickedStatusScanQR(uiEvents)
            ).forEach(::addSubscription)
        }

        actionCardEventBus.toEventsObservable()?.let { sharedActionsTriggeredObservable ->
            listOf(
                onActionClicked(sharedActionsTriggeredObservable)
            ).forEach(::addSubscription)
        }
    }

    override fun detachView(retainInstance: Boolean) {
        // Reports the card as closed and disposes any running check-in, stopping the scan, before
        // the base presenter detaches.
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardClosed)
        clearCheckinDisposableIfNotEmpty()
        super.detachView(retainInstance)
    }

    @NonNull
    override fun createInteractor(): ActionsModalContract.Interactor =
        ActionsModalContract.Module.interactor()

    @NonNull
    override fun createRouting(): ActionsModalContract.Routing =
        ActionsModalContract.Module.routing()

    /**
     * Success carries the Action and Region pair that the success message is built from.
     */
    sealed class CheckingInState {
        object Loading : CheckingInState()
        object LongerLoading : CheckingInState()
        object Error : CheckingInState()
        data class Success(val data: Pair<Action, Region>) : CheckingInState()
    }

    /**
     * All values are milliseconds: Loading after 0.5 s, the longer-loading hint after 8 s, and the
     * Error timeout after 20 s.
     */
    companion object {
        const val MAX_EXPECTED_SCANNING_DURATION_MILLIS: Long = 8000
        const val SCANNING_LOADING_DELAY: Long = 500
        const val SCANNING_TERMINATION_THRESHOLD: Long = 20000
    }
}
