/*
 * Collects an email and password for one sign-in step, checks them locally and sends them to the
 * verify endpoint whenever the shared sign-in manager emits an event carrying this fragment's step
 * key. The Rx chain built in onViewCreated filters events by step key, drops those that fail
 * validation, builds a VerifyRequestInput and turns each call into a Loading state followed by a
 * Success or Error state. setUiState renders those states on the main thread. On success it hands
 * the credentials and the sent-to value to the manager and emits a step-completed event. On error
 * it shows dialogs, except for a validation status, which emits NoPhoneNumberEvent instead.
 */
package it.quanolio.shopping.ui.signup.email.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.androidsdk.models.auth.VerifyRequestInput
import it.quanolio.androidsdk.models.auth.VerifyRequestResponse
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.WebViewForgotPassword
import it.quanolio.shopping.ui.signup.email.login.EmailLoginState.ErrorState
import it.quanolio.shopping.ui.signup.email.login.EmailLoginState.LoadingState
import it.quanolio.shopping.ui.signup.email.login.EmailLoginState.SuccessState
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.exceptions.ResponseStatus
import it.quanolio.shopping.util.exceptions.status
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Provides a UI that asks for the email and the password
 */
class EmailLoginFragment : Fragment() {

    private lateinit var emailText: EditText
    private lateinit var passwordText: EditText
    private lateinit var tvForgotPassword: TextView

    /**
     * Built on first access, so the dismiss in onDestroyView creates a dialog even when none was
     * ever shown.
     */
    private val loadingDialog: ProgressDialog by lazy { ProgressDialog(context) }

    /**
     * Trimmed snapshots written by validate; the request and both state handlers read these
     * instead of the EditTexts.
     */
    private var email = ""
    private var password = ""

    private val stepKey: StepKey by lazy {
        // Reads the key stored by create; the non-null cast throws on first access if the fragment
        // was built without create.
        arguments?.getSerializable(STEP_KEY) as StepKey
    }

    private val manager: ISignInSignUpManager by inject()

    private val api: IQuanolioApi by inject()

    /**
     * Holds the event subscription so onDestroyView can cancel it, including any request still in
     * flight.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun hideLoadingMessage() {
        loadingDialog.dismiss()
    }

    private fun initViews(view: View) {
        emailText = view.findViewById(R.id.email_login_email)
        passwordText = view.findViewById(R.id.email_login_password)
        tvForgotPassword = view.findViewById(R.id.email_forgot_password_button)
    }

    /**
     * Auth and forbidden statuses show an invalid-credentials alert. A validation status stores
     * the credentials in the manager and emits NoPhoneNumberEvent with no alert. A server status
     * asks the user to retry, SUCCESS only logs, and any other status gets the generic connection
     * alert.
     */
    private fun setHttpErrorState(e: HttpException) {
        when (e.status) {
            ResponseStatus.AUTH_ERROR, ResponseStatus.FORBIDDEN_ERROR -> AlertDialogFacade.showAlert(requireContext(), getString(R.string.sign_in_error), getString(R.string.invalid_credentials))
            ResponseStatus.VALIDATION_ERROR -> {
                manager.email = email
                manager.password = password
                manager.signInEvents.onNext(SignUpEvent.NoPhoneNumberEvent)
            }
            ResponseStatus.SERVER_ERROR -> AlertDialogFacade.showAlert(requireContext(), getString(R.string.sign_in_error), getString(R.string.error_server_try_again))
            ResponseStatus.SUCCESS -> {
                timber.log.Timber.d("success")
            }
            else -> AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_occurred), getString(R.string.error_connection_try_again))
        }
    }

    /**
     * LoadingState shows the dialog; both other states dismiss it before acting.
     */
    private fun setUiState(state: EmailLoginState) {
        when (state) {
            is SuccessState -> {
                hideLoadingMessage()
                manager.email = email
                manager.password = password
                // The response's sentTo value is kept as the phone-number digits for whatever
                // handles the completed step.
                manager.lastDigitsOfThePhoneNumber = state.verifyRequestResponse.sentTo
                manager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
            }
            is ErrorState -> {
                hideLoadingMessage()
                when (val err = state.err) {
                    is HttpException -> setHttpErrorState(err)
                    is UnknownHostException -> {
                        // An unknown host and a socket timeout are both treated as a lost
                        // connection.
                        AlertDialogFacade.showInternetErrorAlert(requireContext())
                    }
                    is SocketTimeoutException -> {
                        AlertDialogFacade.showInternetErrorAlert(requireContext())
                    }
                    else -> {
                        AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_occurred), getString(R.string.error_connection_try_again))
                    }
                }
            }
            is LoadingState -> showLoadingMessage()
        }
    }

    private fun showLoadingMessage() {
        loadingDialog.setMessage(getString(R.string.waiting_on_a_response))
        loadingDialog.show()
    }

    /**
     * Both fields are checked on every call, so both can show errors at once; email is checked
     * last, so it takes the focus when both fail. For example, "  abcdefgh " trims to 8 characters
     * and passes, while "abc" fails the length test.
     */
    private fun validate(): Boolean {
        var valid = true
        email = emailText.text.toString().trim()
        password = passwordText.text.toString().trim()

        if (password.isNotEmpty() && password.length >= 8) {
            passwordText.error = null
        } else {
            valid = false
            // The 8 fills the placeholder of the min_length string and matches the length test
            // above.
            passwordText.error = String.format(resources.getString(R.string.min_length), 8)
            passwordText.isFocusableInTouchMode = true
            passwordText.requestFocus()
        }

        if (email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailText.error = null
        } else {
            valid = false
            emailText.error = getString(R.string.invalid_email)
            emailText.isFocusableInTouchMode = true
            emailText.requestFocus()
        }
        return valid
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email_login, container, false).apply {
            initViews(this)
        }
    }

    /**
     * Clearing first stops pending results from reaching setUiState after the views are gone.
     */
    override fun onDestroyView() {
        compositeDisposable.clear()
        hideLoadingMessage()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvForgotPassword.setOnClickListener {
            val intent = Intent(context, WebViewForgotPassword::class.java)
            startActivity(intent)
        }

        // Each matching event starts a new request. flatMap does not cancel earlier ones, so
        // repeated events can run concurrently.
        compositeDisposable.add(manager.onNextEvent()
                .filter { event -> event.stepKey == stepKey }
                .filter {
                    // A false result drops the event, leaving only the field errors set by
                    // validate.
                    validate()
                }
                .map {
                    // The this@ qualifier is needed because inside apply a bare email or password
                    // would refer to the input's own properties.
                    VerifyRequestInput().apply {
                        email = this@EmailLoginFragment.email
                        password = this@EmailLoginFragment.password
                    }
                }
                .flatMap { input ->
                    api.verifyPostSingle(input)
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                            .map { verifyRequestResponse: VerifyRequestResponse ->
                                SuccessState(verifyRequestResponse) as EmailLoginState
                            }
                            .startWith(LoadingState)
                            .onErrorReturn { throwable: Throwable ->
                                ErrorState(throwable)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    setUiState(state)
                }, {
                    // Only errors from the manager's event stream reach this point, because
                    // onErrorReturn turns request failures into ErrorState.
                    throw Throwable(it)
                }))
    }

    companion object {
        private const val STEP_KEY = "step_key"

        /**
         * The key goes into the arguments Bundle, which the framework restores when the fragment
         * is recreated; stepKey is read back from there.
         */
        fun create(stepKey: StepKey): EmailLoginFragment {
            return EmailLoginFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(STEP_KEY, stepKey)
                }
            }
        }
    }
}
