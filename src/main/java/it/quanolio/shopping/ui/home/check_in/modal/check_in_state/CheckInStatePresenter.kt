/*
 * Links the check-in view to the shared check-in manager. When the view attaches, it subscribes to
 * scan-QR clicks from the view and to NoBeaconsFound states from the manager. A click is logged,
 * sets the state to GoToScanQR, then opens the scanner. A no-beacons state becomes OfferScanQR
 * only when the organization has a QR-enabled region. Every Disposable is passed to
 * addSubscription so the base presenter owns its lifetime.
 */
package it.quanolio.shopping.ui.home.check_in.modal.check_in_state

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState
import it.quanolio.shopping.util.subscribeSafe

class CheckInStatePresenter : com.mvp.core.base.presenter.BaseMvpPresenter<CheckInStateContract.View, CheckInStateContract.Interactor, CheckInStateContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<CheckInStateContract.View>, KoinComponent {
    /**
     * Lazily injected through Koin. The presenter both reads this manager's uiState stream and
     * writes new states into it.
     */
    private val checkInManager by inject<ICheckInManager>()

    /**
     * MARK: Public methods
     */

    fun regionForAction(action: Action): Region? {
        return interactor.regionForAction(action)
    }

    override fun createInteractor(): CheckInStateContract.Interactor {
        return CheckInStateContract.Module.interactor()
    }

    override fun createRouting(): CheckInStateContract.Routing {
        return CheckInStateContract.Module.routing()
    }

    override fun attachView(view: CheckInStateContract.View) {
        super.attachView(view)

        view.uiEvents.apply {
            // Each stream helper returns its Disposable. Listing them lets more handlers be
            // registered the same way.
            listOf(clickedScanQR(this)).forEach { addSubscription(it) }
        }

        checkInManager.uiState.apply {
            listOf(onNoBeaconsFoundState(this)).forEach { addSubscription(it) }
        }
    }

    /**
     * MARK: Private methods
     */

    private fun clickedScanQR(uiEvents: Observable<UiEvent>): Disposable {
        return uiEvents.ofType(CheckInModalEvent.ScanQRClick::class.java)
                .doOnNext {
                    // doOnNext runs before the subscriber, so the analytics click is logged before
                    // the state change and the navigation.
                    interactor.logScanQRClicked(it.screen)
                }.subscribeSafe {
                    // The state is switched to GoToScanQR before the scanner activity is started.
                    checkInManager.setState(CheckInModalState.GoToScanQR)
                    routing.goToQRScanner()
                }
    }

    private fun onNoBeaconsFoundState(uiState: Observable<CheckInModalState>): Disposable {
        // Keeps only NoBeaconsFound states and moves them to the Android main thread. The Realm
        // read in isQREnabled and the setState call therefore run there.
        return uiState.ofType(CheckInModalState.NoBeaconsFound::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe {
                    // Without a QR-enabled region nothing happens, and the manager stays in
                    // NoBeaconsFound.
                    if (interactor.isQREnabled()) {
                        checkInManager.setState(CheckInModalState.OfferScanQR)
                    }
                }
    }
}
