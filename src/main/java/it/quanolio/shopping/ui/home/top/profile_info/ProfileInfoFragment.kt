/*
 * Shows the user's greeting, points balance, profile picture and a get-points button in one of two
 * display modes taken from the fragment arguments. Clicks and lifecycle requests are pushed as
 * events into uiEvents, and the contract methods (setState, setHomeDisplayMode,
 * setLoyaltyDisplayMode, pulsate) apply what comes back from the presenter built in
 * createPresenter. On view creation it emits the mode first, then requests the user name and the
 * point count. A repeating ripple animation lives in pulsateDisposable and ends through stopPulse
 * or onDestroyView.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.jakewharton.rxbinding2.view.RxView
import com.makeramen.roundedimageview.RoundedImageView
import com.mikhaellopez.rxanimation.RxAnimation
import com.mikhaellopez.rxanimation.alpha
import com.mikhaellopez.rxanimation.scale
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.FeatureFlags
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModal
import it.quanolio.shopping.ui.home.top.profile_info.event.ProfileInfoEvent
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState
import it.quanolio.shopping.util.FBUtills
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.capitalizeFor
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import timber.log.Timber

class ProfileInfoFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<ProfileInfoContract.View>(), ProfileInfoContract.View {

    /**
     * Single outgoing stream for every user and lifecycle event; the RxView click streams are
     * subscribed straight into it.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    /**
     * Read once, on first use; the cast throws if the fragment was built without newInstance and
     * so has no arguments.
     */
    private val displayMode by lazy {
        arguments?.getSerializable(DISPLAY_MODE_KEY) as ProfileInfoDisplayMode
    }

    private lateinit var userName: TextView
    private lateinit var pointsTotal: TextView
    private lateinit var bigPointsTotal: TextView
    private lateinit var userInfoContainer: ViewGroup
    private lateinit var checkInButton: QuanolioButton
    private lateinit var profilePicture: RoundedImageView
    private lateinit var youHave: TextView

    private var pulsateDisposable: Disposable? = null

    /**
     * Assigns every lateinit view field, so setState and the display-mode methods must not run
     * before this; colours come from the header config of the app's UI strategy.
     */
    override fun injectViews(view: View) {

        val uiStrategy =
            AppStrategiesFactory.getInstance().uiStrategy
        val headerConfig =
            uiStrategy.homeHeaderConfig()


        userName = view.findViewById<TextView>(R.id.profile_user_name).apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    headerConfig.homeHeaderPlainTextColor
                )
            )
        }
        pointsTotal =
            view.findViewById<TextView>(R.id.profile_point_label).apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        headerConfig.homeHeaderActionTextColor
                    )
                )
            }
        bigPointsTotal =
            view.findViewById(R.id.big_profile_point_label)
        profilePicture = view.findViewById(R.id.profile_image_view)
        checkInButton = view.findViewById(R.id.check_in_button)
        youHave = view.findViewById(R.id.you_have)


        // HOME takes the button look from the strategy's header config and shows the name; every
        // other mode uses the action colour and hides the name.
        if (displayMode == ProfileInfoDisplayMode.HOME) {
            checkInButton.setButtonBackground(headerConfig.homeHeaderCheckInButtonConfig.background)
            checkInButton.setTextColor(headerConfig.homeHeaderCheckInButtonConfig.textColor)

            userName.show()
        } else {
            // If the drawable lookup returns null, the button keeps its current background.
            ContextCompat.getDrawable(requireContext(), R.color.action)?.let {
                checkInButton.setButtonBackground(it)
            }
            checkInButton.setTextColor(R.color.white)

            userName.gone()
        }

        // Label is get_points filled with the non-counted plural of points, capitalised for
        // English.
        checkInButton.setText(
            requireContext().getString(
                R.string.get_points,
                Plural.points(PluralType.NonCounted()).capitalizeFor("en")
            ))
        userInfoContainer = view.findViewById(R.id.user_info_container)

        // The default image is set before the Facebook lookup, which decides below whether the
        // picture is shown at all.
        profilePicture.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.default_profile_img
            )
        )

        // A false result hides the picture entirely instead of leaving the default image visible.
        if (!FBUtills.setFacebookProfileImage(profilePicture)) {
            profilePicture.gone()
        } else {
            profilePicture.show()
        }

        // Each tap on the button becomes one CheckInClickedEvent.
        RxView.clicks(checkInButton).map { ProfileInfoEvent.CheckInClickedEvent }.subscribe(uiEvents)
    }

    /**
     * Public so callers can ask for a fresh balance; the answer arrives as a PointCountState.
     */
    fun loadPoints() {
        uiEvents.onNext(ProfileInfoEvent.LoadPointCountEvent)
    }

    private fun bindUserName(viewModel: String) {
        userName.text = viewModel
    }

    /**
     * Both labels get the same text, e.g. 5 gives "5 " plus the counted plural for 5; the
     * display-mode methods decide which label is visible.
     */
    private fun bindUserPoints(viewModel: Int) {
        pointsTotal.text = "$viewModel " + Plural.points(PluralType.Counted(viewModel))
        bigPointsTotal.text = "$viewModel " + Plural.points(PluralType.Counted(viewModel))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile_info
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<ProfileInfoContract.View> {
        return ProfileInfoPresenter()
    }

    /**
     * The mode event goes first, so it precedes the name and points requests.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiEvents.onNext(ProfileInfoEvent.OnViewCreated(displayMode))
        uiEvents.onNext(ProfileInfoEvent.LoadUserNameEvent)
        loadPoints()
    }

    /**
     * Stops a running ripple loop before the view is torn down.
     */
    override fun onDestroyView() {
        pulsateDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Does nothing when there is no view or no ripple in it.
     */
    override fun pulsate() {
        view?.findViewById<View>(R.id.ripple)?.let { ripple ->
            ripple.visibility = View.VISIBLE

            // Scale chain lasts 1200 ms (two 600 ms steps) and fade chain 1500 ms (three 500 ms
            // steps); together completes after the longer one, so each repeat cycle is about 1500
            // ms.
            val scales = arrayOf(
                ripple.scale(0.8f, 600),
                ripple.scale(1.0f, 600)
            )

            val fades = arrayOf(
                ripple.alpha(0.0f, 500),
                ripple.alpha(1.0f, 500),
                ripple.alpha(0.0f, 500)
            )

            val animationChains = arrayOf(
                RxAnimation.sequentially(*scales),
                RxAnimation.sequentially(*fades)
            )

            // Scale and fade sequences run side by side and repeat until stopPulse()
            pulsateDisposable?.dispose()
            // The dispose just above ends any earlier loop, so a second pulsate call replaces the
            // animation rather than stacking another.
            pulsateDisposable =
                RxAnimation.together(*animationChains)
                    .repeat()
                    .subscribe()
        }
    }

    /**
     * Only this mode shows the small points label and sends UserInfoClicked when the info
     * container is tapped.
     */
    override fun setHomeDisplayMode() {
        bigPointsTotal.gone()
        pointsTotal.show()
        youHave.gone()

        RxView.clicks(userInfoContainer)
            .map { ProfileInfoEvent.UserInfoClicked }
            .subscribe(uiEvents)
    }

    /**
     * Shows the large balance with its "you have" label; no container click is wired here.
     */
    override fun setLoyaltyDisplayMode() {
        bigPointsTotal.show()
        pointsTotal.gone()
        youHave.show()
    }

    /**
     * Error states are only logged; naming states fall back to the generic greeting when there is
     * no user name.
     */
    override fun setState(state: ProfileInfoState) {
        when (state) {
            ProfileInfoState.NoUsernameState -> bindUserName(getString(R.string.hi_there))
            is ProfileInfoState.UserNameState -> bindUserName(getString(R.string.hi_name, state.userName))
            is ProfileInfoState.PointCountState -> bindUserPoints(state.balance)
            is ProfileInfoState.ErrorState -> Timber.e(state.error)
            is ProfileInfoState.GetPointsState -> {
                // The flag picks the modal; both are shown on the activity's fragment manager with
                // the current mode, and only CheckInModal receives shouldAutoCheckIn.
                if (FeatureFlags.SHOULD_SHOW_ACTION_TRIGGERS) {
                    ActionsModalDialog.newInstance(displayMode).apply {
                        show(this@ProfileInfoFragment.requireActivity().supportFragmentManager, this.tag)
                    }
                } else {
                    CheckInModal.newInstance(displayMode).apply {
                        show(this@ProfileInfoFragment.requireActivity().supportFragmentManager, this.tag, state.shouldAutoCheckIn)
                    }
                }
            }
            // GONE removes the button from layout rather than just hiding it.
            ProfileInfoState.HideGetPointsButtonState -> checkInButton.visibility = View.GONE
            ProfileInfoState.ShowGetPointsButtonState -> checkInButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the ripple and disposes the loop only if it is still running; with no prior pulsate
     * the disposable is null and nothing is disposed.
     */
    fun stopPulse() {
        view?.findViewById<View>(R.id.ripple)?.apply {
            visibility = View.GONE
        }

        pulsateDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    companion object {
        const val FRAGMENT_TAG = "profile_info_fragment"
        private const val DISPLAY_MODE_KEY = "display_mode_key"

        /**
         * Stores the mode in the arguments bundle, the only place displayMode is read from.
         */
        fun newInstance(mode: ProfileInfoDisplayMode): ProfileInfoFragment {
            val args = bundleOf(DISPLAY_MODE_KEY to mode)
            return ProfileInfoFragment()
                .apply {
                    arguments = args
                }
        }
    }
}
