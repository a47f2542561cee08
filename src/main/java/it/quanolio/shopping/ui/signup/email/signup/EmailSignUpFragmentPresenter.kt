/*
 * Handles the email sign-up step: when the sign-in/sign-up manager emits a next event for this
 * presenter's step key, it reads email, password and repeated password from the view and checks
 * them in a fixed order. It posts a Guest built from valid input through the interactor. The
 * presenter turns the result into loading, success or error states and renders them on the main
 * thread. The manager is shared state: it supplies the events, holds the entered credentials and
 * receives the step-completed event.
 */
package it.quanolio.shopping.ui.signup.email.signup

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

internal class EmailSignUpFragmentPresenter :
        BaseMvpPresenter<EmailSignUpFragmentContract.View, EmailSignUpFragmentContract.Interactor, EmailSignUpFragmentContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<EmailSignUpFragmentContract.View>,
        KoinComponent {

    /**
     * Must be assigned before a matching next event arrives, since the filter and the completion
     * event both read it; reading it unset throws.
     */
    lateinit var stepKey: StepKey

    private val signUpManager: ISignInSignUpManager by inject()
    private val storageManager: IStorageManager by inject()

    override fun attachView(view: EmailSignUpFragmentContract.View) {
        super.attachView(view)
        // Each attach builds a new subscription that reacts only to events whose step key matches
        // this presenter; it is disposed when the view detaches.
        addSubscription(createOnNextSubscription())
    }

    override fun createInteractor(): EmailSignUpFragmentContract.Interactor = EmailSignUpFragmentContract.Module.interactor()

    override fun createRouting(): EmailSignUpFragmentContract.Routing = EmailSignUpFragmentContract.Module.routing()

    // Validates the form step by step, showing the first failing error, then posts the guest
    private fun createOnNextSubscription() =
        signUpManager.onNextEvent()
                .filter { it.stepKey == this.stepKey }
                .map { Triple(view?.getEmail() ?: "", view?.getPassword() ?: "", view?.getRepeatPassword() ?: "") }
                .doOnNext { (email, psw, repPsw) ->
                    if (email.isBlank()) {
                        view?.showEmailBlankError()
                    }
                    // These checks are separate ifs, so all empty fields show their errors
                    // together; the later checks run only once all three are filled, and each
                    // later filter stops the chain at the first failure, so email "x" with
                    // password "123" shows only the email error.
                    if (psw.isBlank()) {
                        view?.showPasswordBlankError()
                    }
                    if (repPsw.isBlank()) {
                        view?.showRepeatPasswordBlankError()
                    }
                }
                .filter { (email, psw, repPsw) -> email.isNotBlank() && psw.isNotBlank() && repPsw.isNotBlank() }
                .doOnNext { (email, _, _) -> if (!interactor.verifyEmailPatter(email)) view?.showEmailNotValidError() }
                .filter { (email, _, _) -> interactor.verifyEmailPatter(email) }
                .doOnNext { (_, psw, _) -> if (psw.length < 8) view?.showPasswordLengthError() }
                .filter { (_, psw, _) -> psw.length >= 8 }
                .doOnNext { (_, psw, repPsw) -> if (psw != repPsw) view?.showPasswordsDontMatchError() }
                .filter { (_, psw, repPsw) -> psw == repPsw }
                .map { (email, psw, _) ->
                    val user = Guest()
                    user.setEmail(email)
                    user.setPassword(psw)
                    // The credentials are kept on the manager before the request and are reset to
                    // empty by the doOnError below if the post fails.
                    signUpManager.email = email
                    signUpManager.password = psw
                    // The post runs inside flatMap with onErrorReturn, so a failed request becomes
                    // an ErrorState and the outer subscription stays alive for the next tap.
                    user
                }
                .flatMap { interactor.guestsPostSingle(it)
                        .toObservable()
                        .map<EmailSignUpState> { EmailSignUpState.SuccessState }
                        .startWith(EmailSignUpState.LoadingState)
                        .doOnError { signUpManager.email = ""; signUpManager.password = "" }
                        .onErrorReturn { EmailSignUpState.ErrorState(it) }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setState(it) }, { timber.log.Timber.e(it) })

    private fun setState(newState: EmailSignUpState) {
        // startWith makes LoadingState arrive first, so showLoading always runs before the
        // matching hideLoading for success or error.
        if (newState == EmailSignUpState.SuccessState) {
            view?.hideLoading()
            // Tells the manager's signInEvents subject that the step with this presenter's key has
            // completed.
            signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
        } else if (newState == EmailSignUpState.LoadingState) {
            view?.showLoading()
        } else if (newState is EmailSignUpState.ErrorState) {
            view?.hideLoading()
            // Any HttpException is shown as an already-taken email, and every other error opens
            // the generic dialog; loading is hidden for every error.
            when (newState.err) {
                is HttpException -> view?.showEmailTakenErrorDialog()
                else -> view?.showGenericErrorDialog(newState.err)
            }
        }
    }
}
