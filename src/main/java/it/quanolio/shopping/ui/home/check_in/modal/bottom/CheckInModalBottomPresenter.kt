/*
 * Turns the bottom check-in modal's UI events into check-in states and navigation. attachView
 * subscribes one Rx stream per event type to the view's event Observable, then enables or disables
 * the check-in button. Each stream picks its event class, consults the interactor and pushes a
 * CheckInModalState into the shared checkInManager. Permission and location-service events loop
 * back by asking the view to click check-in again. After a beacon result the button is checked
 * again against the daily and weekly limits.
 */
package it.quanolio.shopping.ui.home.check_in.modal.bottom

import com.kontakt.sdk.android.common.profile.IBeaconDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckInModalBottomPresenter :
    com.mvp.core.base.presenter.BaseMvpPresenter<CheckInModalBottomContract.View, CheckInModalBottomContract.Interactor, CheckInModalBottomContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<CheckInModalBottomContract.View>,
    KoinComponent {

    /**
     * Injected lazily through Koin; every stream that produces a state writes it here.
     */
    private val checkInManager: ICheckInManager by inject()

    override fun attachView(view: CheckInModalBottomContract.View) {
        super.attachView(view)

        // When getUiEvents returns null no stream is subscribed, but the button state below is
        // still set.
        view.getUiEvents()?.let { uiEvents ->
            listOf(
                viewCreated(uiEvents),
                clickedCheckIn(uiEvents),
                clickedPointsInfo(uiEvents),
                noBeaconFound(uiEvents),
                timeOutEvent(uiEvents),
                beaconFound(uiEvents),
                locationServiceEnabled(uiEvents),
                locationPermissionGranted(uiEvents),
                returnedFromAppSettings(uiEvents)
            ).forEach { addSubscription(it) }
        }

        if (shouldEnableCheckins()) {
            view.enableCheckInButton()
        } else {
            view.disableCheckInButton()
        }
    }

    override fun createInteractor() = CheckInModalBottomContract.Module.interactor()

    override fun createRouting() = CheckInModalBottomContract.Module.routing()

    fun isInRegion(beaconDevice: IBeaconDevice) = interactor.isInRegion(beaconDevice)

    private fun viewCreated(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.OnViewCreated::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe {
            // The view can be detached by the time the event is handled, so nothing runs then.
            view?.let { view ->
                if (view.shouldAutostartCheckin()) {
                    view.clickCheckIn()
                }
            }
        }

    private fun clickedCheckIn(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.CheckInClick::class.java)
        .doOnNext { interactor.logCheckInClick() }
        .filter { !(interactor.isDailyRegionVisitsLimitReached()) }
        .map {
            when {
                // Order matters: a missing permission wins over disabled location services, so
                // with both missing the user is asked for permission first and services on the
                // next click.
                interactor.doesApiRequirePermissions() && !interactor.hasLocationPermission() -> CheckInModalState.RequestingLocationPermission
                !interactor.isLocationServicesEnabled() -> CheckInModalState.RequestingEnablingLocationServices
                else -> CheckInModalState.CheckingIn
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { checkInManager.setState(it) }

    private fun beaconFound(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.BeaconFound::class.java)
        .filter { it.beaconDevice != null }
        .flatMap { event ->
            interactor.checkIn(event.beaconDevice!!)
                .map { actions ->
                    if (actions.isNotEmpty()) {
                        interactor.logCheckInSuccess()
                        CheckInModalState.BeaconsFound(actions)
                    } else CheckInModalState.Error(RuntimeException("No beacons found"))
                }
                .onErrorReturn { CheckInModalState.Error(it) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe {
            checkInManager.setState(it)
            // The limits are read again after each result, so the button follows the interactor's
            // current counts.
            if (shouldEnableCheckins()) {
                view?.enableCheckInButton()
            } else {
                view?.disableCheckInButton()
            }
        }

    private fun noBeaconFound(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.NoBeaconFound::class.java)
        .doOnNext { interactor.logCheckInTimedOut() }
        .map { CheckInModalState.NoBeaconsFound }
        .subscribeSafe {
            checkInManager.setState(it)
            if (shouldEnableCheckins()) {
                view?.enableCheckInButton()
            } else {
                view?.disableCheckInButton()
            }
        }

    private fun timeOutEvent(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.Timeout::class.java)
        .map { CheckInModalState.TimeOut }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { checkInManager.setState(it) }

    private fun clickedPointsInfo(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.PointsInfoClick::class.java)
        .doOnNext { interactor.logPointsInfoClick() }
        .subscribeSafe { routing.goToPointsInfo() }

    private fun locationPermissionGranted(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.LocationPermissionGranted::class.java)
        .subscribeSafe { view?.clickCheckIn() }

    private fun locationServiceEnabled(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.LocationServiceEnabled::class.java)
        .subscribeSafe { view?.clickCheckIn() }

    private fun returnedFromAppSettings(uiEvents: Observable<CheckInModalEvent>) = uiEvents
        .ofType(CheckInModalEvent.ReturnedFromAppSettings::class.java)
        .subscribeSafe {
            // Coming back from settings retries check-in only if permission is now granted;
            // otherwise nothing happens.
            if (interactor.hasLocationPermission()) {
                view?.clickCheckIn()
            }
        }

    /**
     * True only when neither the daily region-visit limit nor the weekly all-region limit is
     * reached.
     */
    private fun shouldEnableCheckins() = !(interactor.isDailyRegionVisitsLimitReached()) && !(interactor.isWeeklyCheckInLimitReachedForAllRegionsToday())
}
