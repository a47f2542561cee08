/*
 * Shows the SMS code entry step of sign-up and logs the user in with the typed code once the
 * sign-up manager emits an event carrying this fragment's step key. The event stream maps each
 * login attempt into loading, success or error states, which setState handles on the main thread.
 * On success it stores the session, clears cached home data and fetches the guest. It then
 * replaces the local Realm guest, pushes its subscriptions and emits a step-completed event back
 * to the manager. Subscriptions share one CompositeDisposable, and the field Realm lives from
 * construction until onDestroy.
 */
package it.quanolio.shopping.ui.signup.phone.activation

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks

import androidx.fragment.app.Fragment

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import io.realm.Realm

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.androidsdk.models.auth.FacebookLoginBundle
import it.quanolio.androidsdk.models.auth.Session
import it.quanolio.androidsdk.models.auth.VerifyRequestInput
import it.quanolio.androidsdk.models.auth.VerifyRequestResponse
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.api.errors.PhoneActivationError
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.exceptions.ResponseStatus
import it.quanolio.shopping.util.exceptions.status
import it.quanolio.shopping.util.subscribeSafe

import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneNumberCodeActivationFragment : Fragment() {

    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    /**
     * Created on first use, when the resend link is tapped. The view exists by then, so the
     * fragment is attached and context is non-null. Used only for the resend-SMS request, separate
     * from the loading dialog.
     */
    private val scanDialog: ProgressDialog by lazy { ProgressDialog(context) }
    private val loadingDialog: ProgressDialog by lazy { ProgressDialog(context) }
    /**
     * Filled by create; if the fragment is built without that argument, the non-null cast throws
     * on first access.
     */
    private val stepKey: StepKey by lazy { arguments?.getSerializable(STEP_KEY) as StepKey }
    private val signUpManager: ISignInSignUpManager by inject()
    /**
     * Cleared in onDestroyView, so a view created again can add new subscriptions to it.
     */
    private val compositeDisposable = CompositeDisposable()
    private val api: IQuanolioApi by inject()
    private val consumerApi: ConsumerApi by inject()
    private val storageManager : IStorageManager by inject()
    /**
     * Opened when the fragment object is constructed and closed in onDestroy. It serves
     * performLogin's guest lookup and the transaction in updateUserDataSharingPrefs.
     */
    private val realm: Realm = QuanolioRealm.getRealm()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_code_verification, container, false)
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        // Dismissed here so the dialog does not stay on screen once the view is gone.
        hideLoading()
        super.onDestroyView()
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, formatting the string resource with the digits currently held by
        // the sign-up manager.
        requireView().findViewById<TextView>(R.id.tv_code_registration_subtitle).text = String.format(getString(R.string.input_sms_code_description), signUpManager.lastDigitsOfThePhoneNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timber.log.Timber.d("Step key for sms code is $stepKey")
        val guest = Guest()
        guest.email = signUpManager.email
        guest.password = signUpManager.password
        // The resend request is built here from the manager's values at view creation, so later
        // changes to the manager are not sent on resend.
        sendCodeAgainClickListener()
        // click events of the "not my number" view
        requireView().findViewById<TextView>(R.id.tv_not_my_number).clicks().map { SignUpEvent.NoPhoneNumberEvent }.subscribe(signUpManager.signInEvents)

        // Only events whose stepKey equals this fragment's key start a login. flatMap leaves an
        // earlier login running if another matching event arrives.
        compositeDisposable.add(signUpManager.onNextEvent()
            .filter { it.stepKey == stepKey }
            .flatMap {
                // performLogin runs as soon as the event arrives, on the emitting thread: it reads
                // the view and shows the dialog before subscribeOn applies. onErrorReturn turns a
                // failed login into ErrorState so the outer stream is not terminated, and
                // startWith emits LoadingState first.
                performLogin()
                    .toObservable()
                    .map<PhoneNumberCodeActivationState> { PhoneNumberCodeActivationState.SuccessState(it) }
                    .onErrorReturn { PhoneNumberCodeActivationState.ErrorState(it) }
                    .startWith(PhoneNumberCodeActivationState.LoadingState)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe({
                // Reached on the main thread because of observeOn in the inner chain.
                setState(it)
            }, {
                timber.log.Timber.e(it)
            }))
    }

    /**
     * Looked up from Koin at call time rather than injected; clears the three cache tags so the
     * home tab reloads for the new session.
     */
    private fun clearHomeTabData() {
        val cacheManager = KoinJavaComponent.get(ICacheManager::class.java)
        cacheManager.clearCacheByTags(KeyTag.ROWS_DATA)
        cacheManager.clearCacheByTags(KeyTag.SEE_ALL_POSTS)
        cacheManager.clearCacheByTags(KeyTag.ACTIONS)
    }

    /**
     * No-op when no guest is stored locally. The request is fire-and-forget: success is ignored
     * and errors are only logged, so login proceeds either way.
     */
    private fun convertAnonymousUserToGuest(guest: Guest?) {
        if (guest != null) {
            timber.log.Timber.d("guest id is %d and it has %d subscriptions", guest.id, guest.subscriptions.size)
            compositeDisposable.add(consumerApi.convertUser(guest.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ({
                //no op
            }, {
                timber.log.Timber.e(it)
            }))
        }
    }

    /**
     * Uses a second Realm instance, distinct from the field, opened in the success callback and
     * closed in the transaction's OnSuccess. The fetch error path never opens it.
     */
    private fun fetchDataAndProceed(api: IQuanolioApi) {
        compositeDisposable.add(api.guestsMeGet("actions,redemptions")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newGuest ->
                val realm = QuanolioRealm.getRealm()
                // replaceCurrentGuest runs in a background transaction. OnSuccess then runs back
                // on the main thread that started it.
                realm.executeTransactionAsync({ realm1 ->
                    authFacadeAdapter.replaceCurrentGuest(realm1, newGuest)
                }, Realm.Transaction.OnSuccess {
                    // Reads the guest just written, relying on findFirst returning the only stored
                    // guest.
                    val localRealmGuest = realm.where(Guest::class.java).findFirst()
                    // Must precede realm.close, since the method copies the guest out of this
                    // Realm before its asynchronous request.
                    updateSubscriptionsOfLoggedInUser(api, localRealmGuest, realm)
                    realm.close()
                    loadingDialog.dismiss()
                    // Tells the sign-up manager this step finished, so it can move to the next
                    // step.
                    signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
                })
                // Starts immediately after the async transaction begins, without waiting for it to
                // finish.
                updateUserDataSharingPrefs()
            }, {
                timber.log.Timber.e(it)
                loadingDialog.dismiss()
                AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_confirming_sms_code), getString(R.string.error_connection_sms_code))
            }))
    }

    private fun hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Returns the login Single unsubscribed; only the dialog and the conversion request start
     * here. A blank Facebook token selects email and password login, otherwise the token is sent.
     * In both cases the code comes from the text field.
     */
    private fun performLogin(): Single<Session> {
        showLoading()
        convertAnonymousUserToGuest(realm.where(Guest::class.java).findFirst())
        val inputCodeFromUserInput = requireView().findViewById<EditText>(R.id.et_code_number).text.toString()
        if (signUpManager.fbToken.isBlank()) {
            return api.loginEmail(EmailLoginBundle(signUpManager.email, signUpManager.password, inputCodeFromUserInput))
        } else {
            return api.loginFacebook(FacebookLoginBundle(signUpManager.fbToken, inputCodeFromUserInput))
        }
    }

    private fun sendCodeAgainClickListener() {
        val request = VerifyRequestInput().apply {
            email = signUpManager.email
            password = signUpManager.password
            phone = signUpManager.phoneNumber
            fbtoken = signUpManager.fbToken
        }
        // Each tap sends the same request object and shows the progress dialog until a callback
        // arrives.
        requireView().findViewById<TextView>(R.id.tv_send_the_code_again).setOnClickListener {
            scanDialog.setMessage(getString(R.string.sending_sms))
            scanDialog.show()
            api.verifyPost(request).enqueue(object :
                    Callback<VerifyRequestResponse> {
                override fun onFailure(call: Call<VerifyRequestResponse>, t: Throwable) {
                    scanDialog.dismiss()
                    // The dialog is dismissed first in every case. The alert is skipped when the
                    // fragment is detached, because requireContext would throw.
                    if (!isAdded) return
                    AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_sending_sms), getString(R.string.error_sms_connection))
                }

                override fun onResponse(call: Call<VerifyRequestResponse>, response: Response<VerifyRequestResponse>) {
                    scanDialog.dismiss()
                    if (!isAdded) return
                    val status = response.status
                    // A successful resend shows nothing further; any other status shows an alert
                    // built from the response.
                    if(status != ResponseStatus.SUCCESS) {
                        AlertDialogFacade.showSmsSendingErrorAlert(requireActivity(), response)
                    }
                }
            })
        }
    }

    /**
     * Success hides the dialog but fetchDataAndProceed dismisses it again later. Error maps the
     * throwable to a string resource through PhoneActivationError.
     */
    private fun setState(state: PhoneNumberCodeActivationState) {
        if (state is PhoneNumberCodeActivationState.SuccessState) {
            hideLoading()
            AuthFacade.newSession(state.session)
            clearHomeTabData() // clears the cached data of the home tab
            fetchDataAndProceed(api)
        } else if (state is PhoneNumberCodeActivationState.ErrorState) {
            hideLoading()
            AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_confirming_sms_code), getString(PhoneActivationError(state.err).errorMessageRes))
        } else if (state == PhoneNumberCodeActivationState.LoadingState) {
            showLoading()
        }
    }

    private fun showLoading() {
        loadingDialog.setMessage(getString(R.string.verifying_code))
        loadingDialog.show()
    }

    /**
     * Does nothing unless the preference key exists. Otherwise it sends the stored flag and
     * switches tracking on or off according to the value the server returns. It then replaces the
     * local guest and removes the key, so a stored choice is sent once.
     */
    private fun updateUserDataSharingPrefs() {
        if(!storageManager.contains("OPT_IN_PREF")) {
            return
        }

        val optIn = storageManager.getBoolean("OPT_IN_PREF", false)
        val values = mapOf<String, Any>("allow_third_party_data" to optIn)

        val call = api.updateGuest("actions,redemptions", values).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(call.subscribeSafe { guest ->
            val appConfigStrategy = AppStrategiesFactory.getInstance().trackingStrategy
            if(guest.allowThirdPartyData) {
                appConfigStrategy.startTracking()
            } else {
                appConfigStrategy.stopTracking()
            }

            // Synchronous transaction on the field Realm, on the main thread because of observeOn.
            realm.executeTransaction { transactionRealm -> authFacadeAdapter.replaceCurrentGuest(transactionRealm, guest) }
            storageManager.clearKey("OPT_IN_PREF")
        })
    }

    /**
     * No-op when no local guest exists.
     */
    private fun updateSubscriptionsOfLoggedInUser(api: IQuanolioApi, guest: Guest?, localRealm: Realm) {
        if(guest == null) {
            return
        }

        // copyFromRealm gives an unmanaged copy. The caller closes its Realm right after this
        // returns, and the managed object would then be unusable when the request reads it.
        localRealm.copyFromRealm(guest)
                .let { loggedInGuest ->
                    api.guestsIdRelationshipsSubscriptionsPut(loggedInGuest.id, loggedInGuest.subscriptions)
                            .enqueue(object : Callback<List<Shop>?> {
                                override fun onFailure(call: Call<List<Shop>?>, t: Throwable) {
                                    timber.log.Timber.e(t)
                                }

                                override fun onResponse(call: Call<List<Shop>?>, response: Response<List<Shop>?>) {
                                    // Retrofit calls onResponse for any HTTP status, so this also
                                    // logs on error statuses.
                                    timber.log.Timber.d("Success")
                                }
                            })
                }
    }


    companion object {
        private const val STEP_KEY = "step_key"

        /**
         * Puts the step key in the arguments bundle, where the stepKey field reads it; arguments
         * are restored when the system recreates the fragment.
         */
        fun create(stepKey: StepKey): PhoneNumberCodeActivationFragment {
            return PhoneNumberCodeActivationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(STEP_KEY, stepKey)
                }
            }
        }
    }
}
