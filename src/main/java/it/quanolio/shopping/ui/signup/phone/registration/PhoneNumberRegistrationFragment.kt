/*
 * Collects a phone number as a country prefix plus typed digits and sends it for SMS verification
 * when the shared sign-up manager emits an event for this fragment's step. Each matching event
 * builds a request from the manager's credentials and the two fields, and calls the API on the IO
 * scheduler. The request emits a loading state, then a success or an error state, and these are
 * rendered on the main thread by setState. On success the manager receives the sent-to digits and
 * the full number, and a step-completed event is pushed. The prefix starts from the SIM's region
 * and can be replaced through a country-code dialog.
 */
package it.quanolio.shopping.ui.signup.phone.registration

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import it.quanolio.androidsdk.models.auth.VerifyRequestInput
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey

import org.koin.android.ext.android.inject

import retrofit2.HttpException

class PhoneNumberRegistrationFragment : Fragment(), OnCountryCodeSelectedListener {

    companion object {
        fun create(
            stepKey: StepKey
        ): PhoneNumberRegistrationFragment =
            PhoneNumberRegistrationFragment()
                .apply {
                    // The step key travels in the arguments bundle, so a recreated fragment gets
                    // it back and the lazy stepKey can read it.
                    arguments = Bundle().apply {
                        putSerializable(STEP_KEY, stepKey)
                    }
                }

        private const val STEP_KEY = "step_key"
    }

    /**
     * Lazy, so the dialog is built on first show, once the fragment has a context.
     */
    private val pdContactingServer by lazy { ProgressDialog(context) }
    private val compositeDisposable = CompositeDisposable()
    /**
     * Requires the fragment to be built through create; the key is read once and cached.
     */
    private val stepKey by lazy { arguments?.getSerializable(STEP_KEY) as StepKey }
    private val signUpManager: ISignInSignUpManager by inject()
    private val api: IQuanolioApi by inject()

    private lateinit var rlCountryCodes: RelativeLayout
    private lateinit var tvCountryCodes: TextView
    private lateinit var edtPhoneNumber: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater
        .inflate(
            R.layout.fragment_phone_number_registration,
            container,
            false
        ).apply {
            rlCountryCodes = findViewById(R.id.rl_country_codes)
            tvCountryCodes = findViewById(R.id.tv_country_codes)
            edtPhoneNumber = findViewById(R.id.et_phone_number)
        }

    override fun onDestroyView() {
        // Clearing drops any request still in flight, so no state reaches views that are gone; the
        // dialog is dismissed so it does not outlive the view.
        compositeDisposable.clear()
        hideLoading()
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        edtPhoneNumber.requestFocusFromTouch()

        // Only events whose stepKey matches this fragment's key trigger a request; flatMap lets
        // overlapping events run separate requests.
        compositeDisposable.add(
            signUpManager
                .onNextEvent()
                .filter { it.stepKey == stepKey }
                .map { createVerifyRequestInput() }
                .flatMap {
                    api
                        .verifyPostSingle(it)
                        .toObservable()
                        .map<PhoneNumberRegistrationState> { PhoneNumberRegistrationState.SuccessState(it) }
                        .startWith(PhoneNumberRegistrationState.LoadingState)
                        .onErrorReturn { PhoneNumberRegistrationState.ErrorState(it) }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { setState(it) },
                    { timber.log.Timber.e(it) }
                )
        )

        // Take country code infos
        val telephonyManager =
            activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Uppercased for the region lookup, e.g. "it" becomes "IT", which gives 39 and shows
        // "+39".
        val regionCode =
            telephonyManager.simCountryIso.toUpperCase()

        val phoneUtil = PhoneNumberUtil.createInstance(activity?.applicationContext)
        val countryCode = phoneUtil.getCountryCodeForRegion(regionCode)
        // Zero means the region gave no country code, so the prefix keeps the layout's text.
        if (countryCode != 0) {
            tvCountryCodes.text = "+$countryCode"
        }

        rlCountryCodes.setOnClickListener { showDialog() }
    }

    private fun createVerifyRequestInput() =
        VerifyRequestInput()
            .apply {
                // A non-blank Facebook token takes precedence; an empty or whitespace token falls
                // back to email and password.
                if (signUpManager.fbToken.isBlank()) {
                    email = signUpManager.email
                    password = signUpManager.password
                } else {
                    fbtoken = signUpManager.fbToken
                }
                // Prefix and digits are joined as shown, e.g. "+39" and "3331234567" give
                // "+393331234567".
                phone = tvCountryCodes.text.toString() + edtPhoneNumber.text.toString()
            }

    private fun setState(state: PhoneNumberRegistrationState) {
        when (state) {
            PhoneNumberRegistrationState.LoadingState -> showLoading()
            is PhoneNumberRegistrationState.SuccessState -> {
                hideLoading()
                // The manager keeps the sent-to value and the same joined number that was sent.
                signUpManager.lastDigitsOfThePhoneNumber = state.verifyRequestResponse.sentTo
                signUpManager.phoneNumber = tvCountryCodes.text.toString() + edtPhoneNumber.text.toString()
                signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
            }
            is PhoneNumberRegistrationState.ErrorState -> {
                hideLoading()

                // An HttpException gets the alert built from that exception; any other failure
                // gets the generic connection message.
                if (state.err is HttpException) {
                    AlertDialogFacade.showSmsSendingErrorAlert(
                        requireActivity(),
                        state.err
                    )
                } else {
                    AlertDialogFacade.showAlert(
                        requireContext(),
                        getString(R.string.error_sending_sms),
                        getString(R.string.error_sms_connection)
                    )
                }
            }
        }
    }

    private fun showDialog() {
        // This fragment is passed as the listener, so a picked prefix comes back through
        // onCountryCodeSelected.
        val newFragment = CountryCodesDialogFragment.newInstance(this)
        newFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        // The child fragment manager ties the dialog to this fragment.
        newFragment.show(childFragmentManager, null)
    }

    private fun showLoading() {
        pdContactingServer.setMessage(getString(R.string.sending_sms))
        pdContactingServer.show()
    }

    private fun hideLoading() {
        pdContactingServer.dismiss()
    }

    override fun onCountryCodeSelected(countryPrefix: String) {
        // The new prefix is what the next request and the stored number will use.
        tvCountryCodes.text = countryPrefix
    }
}
