package it.quanolio.shopping.ui.home.check_in.modal

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import i.a.a.b.a.inject
import it.quanolio.androidsdk.models.Action
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.util.addToComposite
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.subscribeSafe

/**
 * Subclasses call setupStateChangeSubscription and pass only the handlers for states they react
 * to; every other state falls back to its default.
 */
abstract class ModalFragment<ViewType: MvpView>: MvpFragment<ViewType>() {

    private val checkInManager: ICheckInManager by inject()

    private val compositeDisposable by lazy { e.a.f0.a() }

    override fun onDestroyView() {
        // Subscriptions are disposed before super.onDestroyView so no state handler runs against a
        // view that is being torn down.
        if(!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        super.onDestroyView()
    }

    // Routes every check-in UI state to its handler; the subscription is disposed in onDestroyView.
    protected fun setupStateChangeSubscription(
        checkingInState: () -> Unit = { j.a.a.a("checking in..") },
        errorState: (error: Throwable) -> Unit = { j.a.a.d(it, "an error occurred") },
        gettingLocationPermissionsState: () -> Unit = { j.a.a.a("getting location permission") },
        enablingLocationServiceState: () -> Unit = { j.a.a.a("enabling location services") },
        noBeaconsFoundState: () -> Unit = { j.a.a.a("No beacons found") },
        beaconsFoundState: (beacons: List<Action>) -> Unit = { j.a.a.a("Found beacons") },
        timeOutState: () -> Unit = { j.a.a.a("Its taking more time than usual") },
        offerScanQRState: () -> Unit = { j.a.a.a("Offer to scan a QR") },
        goToScanQRState: () -> Unit = { j.a.a.a("Go to scan a QR") }
    ) {
        // Each call subscribes again and adds to the same composite, so calling this twice runs
        // every handler twice per state.
        checkInManager.uiState
            .subscribeOn(e.a.m0.a.b())
            .observeOn(e.a.e0.c.a.a())
            .subscribeSafe {
                   // Because exhaustive is read off the when's value, the when is an expression,
                   // so adding a CheckInModalState without a branch here fails to compile.
                   when(it) {
                       CheckInModalState.CheckingIn -> {
                           checkingInState()
                       }
                       is CheckInModalState.Error -> {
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
