/*
 * Shows a sign-in/sign-up overlay on the rewards tab. onCreateView inflates the layout and colours
 * the overlay background and texts from the sign-in screen config. onViewCreated then fills in the
 * texts and wires the two buttons. onResume hides the toolbar and sets the status bar icon colour.
 * The Facebook button and the email sheet's sign-up option hand their activity launch to the terms
 * dialog as a callback, while sign-in launches directly; every launch finishes the host activity.
 */
package it.quanolio.shopping.ui.rewards

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetDialog

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.dialogs.privacy.ITermsDialog
import it.quanolio.shopping.ui.signup.facebook.FacebookLoginActivity
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.UIUtils

import org.koin.android.ext.android.getKoin

class RewardsSignInUpFragment : Fragment() {
    /**
     * Lazy, so the Koin lookup happens on first use rather than when the fragment is constructed.
     */
    private val termsDialog by lazy {
        getKoin().get<ITermsDialog>()
    }

    private fun bottomSheetClickListeners() {
        // Remember the rewards tab so it can be restored after signing in or up
        SharedPrefs.put(SharedPrefs.Key.LAST_SELECTED_TAB_BEFORE_SIGN_IN_UP, R.id.tab_rewards)
        // A new dialog and sheet view are built on every tap of the email button.
        val mBottomSheetDialog = BottomSheetDialog(requireActivity())
        val activity = requireActivity()
        // Inflated with no parent because the dialog supplies the container through
        // setContentView.
        val sheetView = activity.layoutInflater.inflate(R.layout.bottom_sheet_signin_signup, null)
        mBottomSheetDialog.setContentView(sheetView)

        mBottomSheetDialog.show()
        val signIn = sheetView.findViewById<TextView>(R.id.tv_sign_in)
        signIn.setOnClickListener {
            // The "config_key" extra tells SignInSignUpActivity which mode to open, here "signIn".
            val intent = Intent(FacebookSdk.getApplicationContext(), SignInSignUpActivity::class.java)
            intent.putExtra("config_key", "signIn")
            requireActivity().startActivity(intent)
            mBottomSheetDialog.dismiss()
            // Finishing the host activity removes it from the back stack, so leaving the sign-in
            // screen does not return here.
            requireActivity().finish()
        }

        val signUp = sheetView.findViewById<TextView>(R.id.tv_sign_up)
        signUp.setOnClickListener {
            // Unlike sign-in, the launch here is passed to showPrivacy as a block, so starting
            // sign-up depends on that dialog running it.
            termsDialog.showPrivacy(requireContext()) {
            val intent = Intent(FacebookSdk.getApplicationContext(), SignInSignUpActivity::class.java)
            intent.putExtra("config_key", "signUp")
            requireActivity().startActivity(intent)
            mBottomSheetDialog.dismiss()
            requireActivity().finish()
            }
        }
    }

    /**
     * The title uses an uncounted plural of points, while the subtitle and the points-per-visit
     * line use the count 10, each inserted into its string resource with String.format.
     */
    private fun showLoginView(view: View) {
        // Called from onViewCreated, so requireView() returns the same view that was passed in.
        requireView().findViewById<ConstraintLayout>(R.id.rl_profile_overlay_container).visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.tv_profile_overlay_title).text =
            String.format(requireActivity().getString(R.string.login_title), Plural.points(PluralType.NonCounted()))

        view.findViewById<TextView>(R.id.tv_registration_subtitle).text =
            String.format(requireActivity().getString(R.string.login_text), Plural.points(PluralType.Counted(10)))

        view.findViewById<TextView>(R.id.tv_profile_overlay_points).text =
            String.format(requireActivity().getString(R.string.points_per_visit), Plural.points(PluralType.Counted(10)))

        // Facebook login also goes through the terms dialog before FacebookLoginActivity is
        // started.
        requireView().findViewById<QuanolioButton>(R.id.btn_continue_with_facebook).apply {
            setIcon(R.drawable.arrow_right_icon_opacity_30)
            setOnClickListener {
                termsDialog.showPrivacy(requireContext()) {
                    requireActivity().startActivity(Intent(FacebookSdk.getApplicationContext(), FacebookLoginActivity::class.java))
                    requireActivity().finish()
                }
            }
        }

        requireView().findViewById<QuanolioButton>(R.id.btn_continue_with_email).apply {
            setIcon(R.drawable.arrow_right_icon_opacity_30)
            setOnClickListener {
                bottomSheetClickListeners()
            }

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read once here; onResume fetches the config again for the status bar colour.
        val config = AppStrategiesFactory.getInstance().signInScreenConfig

        val view = inflater.inflate(R.layout.signin_signup_layout, container, false).apply {
            // The cast throws if rl_profile_overlay_container is not a ConstraintLayout in this
            // layout.
            UIUtils.addAspectRatioKeepingBackgroundToConstraintLayout(
                findViewById<View>(R.id.rl_profile_overlay_container) as ConstraintLayout,
                config.background
            )
            findViewById<TextView>(R.id.tv_profile_overlay_title).apply {

                setTextColor(config.plainTextColor)
            }
            findViewById<TextView>(R.id.tv_registration_subtitle).apply {
                setTextColor(config.plainTextColor)
            }
            findViewById<TextView>(R.id.tv_profile_overlay_points).apply {
                setTextColor(config.plainTextColor)
            }
        }
        return view
    }

    /**
     * Runs on every resume, so the top bar is reset after returning from another screen; the cast
     * throws if the host activity is not a CenteredTopBarOwner.
     */
    override fun onResume() {
        super.onResume()
        (activity as CenteredTopBarOwner).configTopbar(
            StatusbarConfig.Builder()
                .setStatusIconsColor(AppStrategiesFactory.getInstance().signInScreenConfig.statusBarIconColor)
                .build(),
            ToolbarConfig.Builder()
                .hideToolbar()
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Texts and listeners are set before the superclass call, on the view just returned by
        // onCreateView.
        showLoginView(view)
        super.onViewCreated(view, savedInstanceState)
    }
}
