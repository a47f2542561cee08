/*
 * Drives the home screen by turning the view's UI events and two check-in streams into view and
 * routing calls. When a view is attached, each stream is built by its own private function and
 * handed to addSubscription. View-created events start action preloading, one-time onboarding and
 * the first-login routing action. Resume events refresh profile and mall info, and onboarding step
 * events toggle points highlighting and open the check-in dialog.
 */
package it.quanolio.shopping.ui.home.holder

import androidx.annotation.NonNull
import androidx.annotation.VisibleForTesting

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.monitoring.BluetoothScanningEvent
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState
import it.quanolio.shopping.util.subscribeSafe

class HomePresenter : BaseMvpPresenter<HomeContract.View, HomeContract.Interactor, HomeContract.Routing>(),
                      com.mvp.core.contract.presenter.MvpPresenter<HomeContract.View>,
                      KoinComponent {

  /**
   * Listener handed to routing for the first-login action. An OK click reloads points if a view is
   * still attached. It is visible beyond private only for tests.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val onOkClicked = object : AuthFacade.OnOkClickListener {
    override fun onOkClicked() {
      view?.reloadPoints()
    }
  }

  private val checkInManager by inject<ICheckInManager>()
  private val bluetoothCheckInManager by inject<IBluetoothCheckInManager>()

  override fun attachView(view: HomeContract.View?) {
    super.attachView(view)
    // If the view or its event stream is null, no subscription is made at all.
    view?.uiEvents?.let {
      arrayOf(
          preloadActions(it),
          createSetupUiDisposable(it),
          showExistingUserOnboarding(it),
          onFirstStep(it),
          onSecondStep(it),
          onSkipClicked(it),
          onDismiss(it),
          giveUserPointsOnSignUp(it),
          OLDonCheckInUpdatePoints(),
          onCheckInUpdatePoints()
      ).forEach(this@HomePresenter::addSubscription)
    }
  }

  /**
   * Reloads points only for a BeaconsFound state with at least one action, and ignores every other
   * state.
   */
  private fun OLDonCheckInUpdatePoints() = checkInManager.uiState
      .subscribe {
        if (it is CheckInModalState.BeaconsFound && it.actions.isNotEmpty())
          view?.reloadPoints()
      }

  /**
   * The login check runs on the io scheduler and the view updates run on the main thread. Mall
   * info is shown in both branches.
   */
  private fun createSetupUiDisposable(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnResume::class.java)
      .subscribeOn(Schedulers.io())
      .map { interactor.isUserLoggedIn() }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeSafe { isUserLoggedIn ->
        if (isUserLoggedIn)
          view?.showProfileInfo()
        else
          view?.hideProfileInfo()

        view?.showMallInfo()
      }

  /**
   * Passes onOkClicked so that confirming the first-login action reloads points.
   */
  private fun giveUserPointsOnSignUp(uiEvents: Observable<UiEvent>) =
      uiEvents.ofType(HomeUiEvents.OnViewCreated::class.java).subscribeSafe {
        routing.attemptFirstLoginAction(onOkClicked)
      }

  private fun onCheckInUpdatePoints() =
      bluetoothCheckInManager.observeCheckIns().subscribe {
        when (it) {
          is BluetoothScanningEvent.CheckInSuccess ->
            view?.reloadPoints()
          // An error event ends the handler without touching the view.
          BluetoothScanningEvent.Error ->
            return@subscribe
        }
      }

  private fun onDismiss(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnDismiss::class.java)
      .subscribeSafe {
        view?.stopHighlightingPoints()
      }

  private fun onFirstStep(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnFirstStep::class.java)
      .subscribeSafe {
        view?.highlightPoints()
      }

  private fun onSkipClicked(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnSkipClicked::class.java)
      .subscribeSafe {
        view?.stopHighlightingPoints()
      }

  private fun onSecondStep(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnSecondStep::class.java)
      .subscribeSafe {
        // Highlighting stops before the check-in dialog opens, and the dialog is told not to check
        // location.
        view?.stopHighlightingPoints()
        view?.showCheckInDialog(shouldCheckLocation = false)
      }

  private fun preloadActions(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnViewCreated::class.java)
      .subscribeOn(Schedulers.io())
      .subscribeSafe {
        interactor.preloadActions()
      }

  /**
   * The stored flag is read on io, and doOnNext saves it before the login check. For example, on
   * the first creation the flag is false, so the event passes and the flag becomes true. Any later
   * OnViewCreated is then filtered out, so this onboarding shows once.
   */
  private fun showExistingUserOnboarding(uiEvents: Observable<UiEvent>) = uiEvents
      .ofType(HomeUiEvents.OnViewCreated::class.java)
      .subscribeOn(Schedulers.io())
      .filter { !interactor.hasShownNewHomeTabOnboarding() }
      .doOnNext {
        interactor.setHasSeenNewHomeTabOnboarding()

      }
      .map { interactor.isUserLoggedIn() }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeSafe {
        // Logged-in users get the two-step onboarding, and others get the one-step version.
        if (it)
          view?.showTwoStepCurrentUserOnboarding()
        else
          view?.showOneStepCurrentUserOnboarding()
      }

  @NonNull
  override fun createInteractor() = HomeContract.Module.interactor()

  @NonNull
  override fun createRouting() = HomeContract.Module.routing()
}
