/*
 * Base fragment for check-in modal screens. It takes an injected check-in manager and passes each
 * CheckInModalState from the manager's uiState stream to a handler that the subclass supplies.
 * Subclasses call setupStateChangeSubscription and pass handlers only for the states they care
 * about; the other states just log. The stream is subscribed on the io scheduler and observed on
 * the main thread, so handlers can update views. Each subscription goes into one shared composite,
 * which is cleared when the view is destroyed.
 */
package it.quanolio.shopping.ui.home.check_in.modal

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import org.koin.android.ext.android.inject
import it.quanolio.androidsdk.models.Action
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.util.addToComposite
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.subscribeSafe

abstract class ModalFragment<ViewType: MvpView>: MvpFragment<ViewType>() {

    /**
     * Koin's inject() is lazy, so the manager is resolved on first access, inside
     * setupStateChangeSubscription.
     */
    private val checkInManager: ICheckInManager by inject()

    /**
     * Created on first use. Calling onDestroyView creates it even if no subscription was ever
     * made.
     */
    private val compositeDisposable by lazy { io.reactivex.disposables.CompositeDisposable() }

    override fun onDestroyView() {
        if(!compositeDisposable.isDisposed) {
            // clear() disposes the current subscriptions but leaves the composite usable, so a
            // recreated view can subscribe again. dispose() would make later additions be disposed
            // at once.
            compositeDisposable.clear()
        }
        super.onDestroyView()
    }

    // Routes every check-in UI state to its handler; the subscription is disposed in onDestroyView.
    protected fun setupStateChangeSubscription(
        checkingInState: () -> Unit = { timber.log.Timber.d("checking in..") },
        errorState: (error: Throwable) -> Unit = { timber.log.Timber.d(it, "an error occurred") },
        gettingLocationPermissionsState: () -> Unit = { timber.log.Timber.d("getting location permission") },
        enablingLocationServiceState: () -> Unit = { timber.log.Timber.d("enabling location services") },
        noBeaconsFoundState: () -> Unit = { timber.log.Timber.d("No beacons found") },
        beaconsFoundState: (beacons: List<Action>) -> Unit = { timber.log.Timber.d("Found beacons") },
        timeOutState: () -> Unit = { timber.log.Timber.d("Its taking more time than usual") },
        offerScanQRState: () -> Unit = { timber.log.Timber.d("Offer to scan a QR") },
        goToScanQRState: () -> Unit = { timber.log.Timber.d("Go to scan a QR") }
    ) {
        // Each call adds a separate subscription. Calling this twice before the view is destroyed
        // runs every handler twice per state.
        checkInManager.uiState
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeSafe {
                   when(it) {
                       CheckInModalState.CheckingIn -> {
                           checkingInState()
                       }
                       is CheckInModalState.Error -> {
                           // The handler receives the Throwable carried by the Error state, not an
                           // exception thrown by the stream.
                           errorState(it.error)
                       }
                       is CheckInModalState.BeaconsFound -> {
                           beaconsFoundState(it.actions)
                       }
                       CheckInModalState.RequestingLocationPermission -> {
                           gettingLocationPermissionsState()
                       }
                       CheckInModalState.RequestingEnablingLocationServices -> {
                           enablingLocationServiceState()
                       }
                       CheckInModalState.NoBeaconsFound -> {
                           noBeaconsFoundState()
                       }
                       CheckInModalState.TimeOut -> timeOutState()
                       CheckInModalState.OfferScanQR -> offerScanQRState()
                       CheckInModalState.GoToScanQR -> goToScanQRState()
                   }.exhaustive
            }
            .addToComposite(compositeDisposable)
    }
}
