/*
 * Turns UI events from the profile info view into view states and display-mode calls. When a view
 * attaches, six streams are built on its uiEvents observable; each filters one event type, may
 * query the interactor, and passes a ProfileInfoState to view?.setState. Each stream reads view
 * only when an item arrives, so states go to whichever view is attached at that moment and are
 * dropped while it is null. OnViewCreated feeds two of the streams: one picks the get-points
 * button state and the other picks the display mode.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.profile_info.event.ProfileInfoEvent
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

class ProfileInfoPresenter :
    com.mvp.core.base.presenter.BaseMvpPresenter<ProfileInfoContract.View, ProfileInfoContract.Interactor, ProfileInfoContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<ProfileInfoContract.View>,
    KoinComponent {

    /**
     * The base attach runs first, and then each stream is registered through addSubscription. A
     * null view gets no streams, and calling this again subscribes a new set of six to the new
     * view's events.
     */
    override fun attachView(view: ProfileInfoContract.View?) {
        super.attachView(view)
        view?.let {
            view.uiEvents.let { ui ->
                listOf(
                    createLoadUserNameDisposable(ui),
                    createLoadPointsDisposable(ui),
                    createCheckInDisposable(ui),
                    createPointsClickedDisposable(ui),
                    createGetPointNameDisposable(ui),
                    setDisplayMode(ui)
                ).forEach { addSubscription(it) }
            }
        }
    }

    override fun createInteractor(): ProfileInfoContract.Interactor = ProfileInfoContract.Module.interactor()

    override fun createRouting(): ProfileInfoContract.Routing = ProfileInfoContract.Module.routing()

    /**
     * User has clicked check in button
     *
     * @param uiEvents Source observable
     */
    private fun createCheckInDisposable(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(ProfileInfoEvent.CheckInClickedEvent::class.java)
            .map { ProfileInfoState.GetPointsState(shouldAutoCheckIn = true) }
            .subscribeSafe { view?.setState(it) }

    /**
     * Show or hide the get points button depending on the active weekly region count
     *
     * @param uiEvents Source observable
     */
    private fun createGetPointNameDisposable(uiEvents: Observable<UiEvent>) =
        uiEvents
            .ofType(ProfileInfoEvent.OnViewCreated::class.java)
            .map { interactor.getActiveWeeklyRegionCount() }
            .subscribeSafe {
                // Only a strictly positive count shows the button. A count of 2 gives
                // ShowGetPointsButtonState, while 0 or a negative value gives
                // HideGetPointsButtonState.
                if (it > 0) {
                    view?.setState(ProfileInfoState.ShowGetPointsButtonState)
                } else {
                    view?.setState(ProfileInfoState.HideGetPointsButtonState)
                }
            }


    /**
     * Update rewards, then load the point balance; a failed rewards update still loads the balance
     * and leaves the stream open for later LoadPointCountEvents.
     *
     * @param uiEvents Source observable
     */
    private fun createLoadPointsDisposable(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(ProfileInfoEvent.LoadPointCountEvent::class.java)
            .flatMapSingle { interactor.updateRewards().onErrorReturnItem(emptyList()) }
            .flatMap {
                // Each load first emits a zero balance, so the view shows 0 until the real balance
                // arrives. A balance error becomes ErrorState inside the inner observable, so the
                // outer stream stays subscribed. flatMap does not cancel earlier loads, so
                // overlapping events can interleave their states.
                interactor.getBalance().toObservable()
                    .map<ProfileInfoState> { ProfileInfoState.PointCountState(it) }
                    .startWith(ProfileInfoState.PointCountState(0))
                    .onErrorReturn { ProfileInfoState.ErrorState(it) }
            }
            .subscribeSafe { view?.setState(it) }

    /**
     * Load the user's first name
     *
     * @param uiEvents Source observable
     */
    private fun createLoadUserNameDisposable(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(ProfileInfoEvent.LoadUserNameEvent::class.java)
            .flatMap {
                // NoUsernameState is emitted before the first name arrives. A lookup failure maps
                // to ErrorState, so later LoadUserNameEvents are still handled, and results move
                // to the main thread before setState.
                interactor.getFirstName().toObservable()
                    .map<ProfileInfoState> { ProfileInfoState.UserNameState(it) }
                    .startWith(ProfileInfoState.NoUsernameState)
                    .onErrorReturn { ProfileInfoState.ErrorState(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { view?.setState(it) }

    /**
     * User has clicked user info
     *
     * @param uiEvents Source observable
     */
    private fun createPointsClickedDisposable(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(ProfileInfoEvent.UserInfoClicked::class.java)
            .subscribeOn(Schedulers.io())
            .map { ProfileInfoState.GetPointsState(shouldAutoCheckIn = false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { view?.setState(it) }

    /**
     * Set display mode after view is created
     *
     * @param uiEvents Source observable
     */
    private fun setDisplayMode(uiEvents: Observable<UiEvent>) =
        uiEvents.ofType(ProfileInfoEvent.OnViewCreated::class.java)
            .subscribeSafe {
                // Display modes other than HOME and LOYALTY change nothing.
                when (it.displayMode) {
                    ProfileInfoDisplayMode.HOME -> view?.setHomeDisplayMode()
                    ProfileInfoDisplayMode.LOYALTY -> view?.setLoyaltyDisplayMode()
                    else -> {
                    }
                }
            }
}
