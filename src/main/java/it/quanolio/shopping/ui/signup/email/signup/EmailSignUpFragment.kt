/*
 * Implements the sign-up form's View contract. It reads the trimmed email and password fields,
 * sets per-field errors, shows alert dialogs, and shows or hides a progress dialog. The create
 * method stores a StepKey in the arguments bundle. That key is read lazily and handed to the
 * presenter when the base class asks for one. The progress dialog is also built lazily and is
 * dismissed in onDestroyView if it is still showing.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.exceptions.getUIErrorMessageRes

import kotlinx.android.synthetic.main.fragment_email_signup.*

class EmailSignUpFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<EmailSignUpFragmentContract.View>(), EmailSignUpFragmentContract.View {

    companion object {
        private const val STEP_KEY = "step_key"

        /**
         * Build the fragment through this method. The stepKey property casts the stored argument
         * without a null check, so a fragment made without a key fails on first read.
         */
        fun create(stepKey: StepKey): EmailSignUpFragment {
            return EmailSignUpFragment().apply {
                val args = Bundle()
                args.putSerializable(STEP_KEY, stepKey)
                arguments = args
            }
        }
    }

    // Built from the context on first access. Checking isShowing in onDestroyView also builds it
    // if loading was never shown.
    private val loadingDialog: ProgressDialog by lazy {
        ProgressDialog(context)
    }

    // Read once on first use; createPresenter is where that first read happens.
    private val stepKey: StepKey by lazy {
        arguments?.getSerializable(STEP_KEY) as StepKey
    }


    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<EmailSignUpFragmentContract.View> {
        // The presenter is the base view's own, so it gets the step key as it is made.
        return EmailSignUpFragmentPresenter().also { it.stepKey = stepKey }
    }

    override fun injectViews(view: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_email_signup
    }

    override fun getEmail(): String {
        return email.text.toString().trim { it <= ' ' }
    }

    override fun getPassword(): String {
        return password.text.toString().trim { it <= ' ' }
    }

    override fun getRepeatPassword(): String {
        return repeat_password.text.toString().trim { it <= ' ' }
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    // Each time the view is created, the presenter is made again, with the step key.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showEmailBlankError() {
        email.error = getString(R.string.field_required)
    }

    override fun showEmailNotValidError() {
        email.error = resources.getString(R.string.invalid_email)
    }

    override fun showEmailTakenErrorDialog() {
        AlertDialogFacade.showAlert(requireContext(), getString(R.string.error), getString(R.string.email_already_taken))
    }

    override fun showGenericErrorDialog(throwable: Throwable) {
        // The extension turns the throwable into a string resource id, which getString resolves
        // into the dialog text.
        AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_occurred), getString(throwable.getUIErrorMessageRes()))
    }

    override fun showLoading() {
        loadingDialog.setMessage(getString(R.string.signing_in))
        loadingDialog.show()
    }

    override fun showPasswordBlankError() {
        password.error = getString(R.string.field_required)
    }

    override fun showPasswordLengthError() {
        // The 8 is fixed here and formatted into the min_length template, so it must match
        // whatever rule leads to this call.
        password.error = String.format(resources.getString(R.string.min_length), 8)
    }

    override fun showPasswordsDontMatchError() {
        repeat_password.error = resources.getString(R.string.should_match)
    }

    override fun showRepeatPasswordBlankError() {
        repeat_password.error = getString(R.string.field_required)
    }

    override fun onDestroyView() {
        // A dialog still on screen is closed before the view is torn down, so it does not outlive
        // the fragment's view.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        super.onDestroyView()
    }
}
