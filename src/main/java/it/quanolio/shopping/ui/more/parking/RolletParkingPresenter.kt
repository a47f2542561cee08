/*
 * Runs the parking screen for the Rollet parking service: each emission of the view's onResume
 * either opens the consent dialog or requests a parking token, and a token becomes a web view URL
 * that the routing loads. Accepting consent sends it through the interactor on the io scheduler
 * and, on success, stores it and loads the page. Failures become ParkingError and map to an error
 * dialog, whose close button finishes the activity and whose retry button chooses between a token
 * refresh and a new consent request. Every subscription is handed to addSubscription, and
 * consentDialogShown ties the resume handler to the consent request.
 */
package it.quanolio.shopping.ui.more.parking

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.quanolio.shopping.api.parking.model.ParkingToken
import it.quanolio.shopping.ui.more.parking.ParkingError.Type.QUANOLIO
import it.quanolio.shopping.ui.more.parking.ParkingError.Type.THIRD_PARTY
import it.quanolio.shopping.ui.more.parking.ParkingError.Type.THIRD_PARTY_USER_DELETED
import it.quanolio.shopping.util.subscribeSafe

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter

class RolletParkingPresenter :
    BaseMvpPresenter<RolletParkingContract.View, RolletParkingContract.Interactor, RolletParkingContract.Routing>(),
    MvpPresenter<RolletParkingContract.View> {

    override fun createRouting() = RolletParkingContract.Module.routing()
    override fun createInteractor() = RolletParkingContract.Module.interactor()

    /**
     * Set only when this attach opened the consent dialog, so the consent request closes a dialog
     * that is actually showing; a retry-driven request without the dialog leaves it alone.
     */
    private var consentDialogShown = false

    override fun attachView(view: RolletParkingContract.View?) {
        super.attachView(view)
        // Reset on each attach so a flag from an earlier view cannot make the new view close a
        // dialog it never showed.
        consentDialogShown = false

        view?.onResume?.subscribeSafe {
            when {
                // While consent is still needed, no token request is made on resume; the page
                // loads only after the user agrees.
                interactor.shouldShowConsentDialog() -> {
                    consentDialogShown = true
                    view.showConsentDialog()
                }
                else -> refreshWebView()
            }
        }.run(::addSubscription)

        view?.onStart?.subscribeSafe {
            interactor.logViewStarted()
        }.run(::addSubscription)

        view?.onStop?.subscribeSafe {
            interactor.logViewStopped()
        }.run(::addSubscription)

        view?.consentAgreementClicked?.subscribeSafe {
            handleConsentAgreement()
        }.run(::addSubscription)

        view?.consentRefusalClicked?.subscribeSafe {
            interactor.logConsentDeclined()
            routing.closeActivity()
        }.run(::addSubscription)

        view?.errorDialogCloseButtonClicked?.subscribeSafe {
            view.closeErrorDialog()
            routing.closeActivity()
        }.run(::addSubscription)

        view?.errorDialogRetryButtonClicked?.subscribeSafe {
            handleRetryButtonClick(view)
        }.run(::addSubscription)
    }

    /**
     * With consent already stored, only the token is needed again; otherwise the consent request
     * itself is repeated.
     */
    private fun handleRetryButtonClick(view: RolletParkingContract.View) {
        view.closeErrorDialog()
        when {
            interactor.hasParkingConsent() -> refreshWebView()
            else -> handleConsentAgreement()
        }
    }

    private fun handleConsentAgreement() {
        interactor.sendConsent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // every failure is wrapped so the error handler can read its type
            .onErrorResumeNext { e -> Single.error(ParkingError(e)) }
            .doOnSubscribe {
                view?.showLoading()
            }
            .doFinally {
                // Being in doFinally, this logging runs after success, after an error and on
                // disposal alike.
                interactor.logConsentAccepted()
                view?.hideLoading()
                if (consentDialogShown) view?.closeConsentDialog()
            }
            .subscribe(
                {
                    // Consent is stored only after the send succeeds, so a failed send does not
                    // add stored consent and a retry takes the consent path.
                    interactor.saveParkingConsent()
                    loadParkingFragment(it)
                },
                { handleParkingError(it as ParkingError) }
            )
            .let(::addSubscription)
    }

    private fun refreshWebView() {
        interactor.getParkingToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { e -> Single.error(ParkingError(e)) }
            .doOnSubscribe {
                view?.showLoading()
            }
            .doFinally {
                view?.hideLoading()
            }
            .subscribe(
                { loadParkingFragment(it) },
                { handleParkingError(it as ParkingError) }
            )
            .let(::addSubscription)
    }

    private fun loadParkingFragment(token: ParkingToken) {
        routing.reloadWebViewFragment(interactor.getWebViewUrl(token))
    }

    /**
     * Only the user-deleted case clears stored consent, which sends the next retry back through
     * the consent request; unlisted types show nothing.
     */
    private fun handleParkingError(error: ParkingError) = when (error.errorType) {
        QUANOLIO -> view?.showErrorDialog(error.errorType.errorMessageRes)
        THIRD_PARTY -> view?.showErrorDialog(error.errorType.errorMessageRes)
        THIRD_PARTY_USER_DELETED -> {
            interactor.clearParkingConsent()
            view?.showErrorDialog(error.errorType.errorMessageRes)
        }
        else -> Unit
    }
}
