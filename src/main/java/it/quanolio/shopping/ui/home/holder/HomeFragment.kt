/*
 * Hosts the home screen: it puts a rows fragment in the content area and, on command, adds mall
 * info, a profile panel, check-in dialogs and onboarding bottom sheets. Lifecycle and user actions
 * leave through the uiEvents subject, while the overridden view methods are the commands the
 * screen receives. The profile commands reach the profile fragment only by the tag set in
 * showProfileInfo, so before that runs they do nothing. Header background and status bar styling
 * come from the app-wide UI strategy.
 */
package it.quanolio.shopping.ui.home.holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.FeatureFlags
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.ViperTrackingFragment
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModal
import it.quanolio.shopping.ui.home.rows.HomeRowsFragment
import it.quanolio.shopping.ui.home.top.mall_info.MallInfoFragment
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.createAnimatedBottomSheet

class HomeFragment : ViperTrackingFragment<HomeContract.View>(), HomeContract.View {
    /**
     * A PublishSubject replays nothing, so events emitted before a subscriber attaches are lost.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()

    /**
     * replace removes whatever fragment the container already holds, so repeated calls leave one
     * fragment per container; commit only schedules the transaction.
     */
    private fun displayFragment(fragment: Fragment, @IdRes view: Int, tag: String? = null) {
        childFragmentManager.beginTransaction().replace(view, fragment, tag).commit()
    }

    /**
     * If no fragment carries the tag, or it is another type, body is skipped silently.
     */
    private fun onProfileInfoFragment(body: (ProfileInfoFragment) -> Unit) {
        val fragment = childFragmentManager.findFragmentByTag("profile_info_fragment")
        if (fragment is ProfileInfoFragment)
            body(fragment)
    }

    override fun getLayoutId() = R.layout.fragment_home

    @NonNull
    override fun createPresenter(): MvpPresenter<HomeContract.View> = HomePresenter()

    override val screen = AnalyticsEvent.ScreenEnum.HOME

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every view creation; replace keeps a single rows fragment in home_content even
        // after recreation.
        displayFragment(HomeRowsFragment(), R.id.home_content)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first one.
        uiEvents.onNext(HomeUiEvents.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiEvents.onNext(HomeUiEvents.OnViewCreated)
        val homeHeaderConfig = AppStrategiesFactory.getInstance().uiStrategy.homeHeaderConfig()
        view.findViewById<View>(R.id.background_image_holder).background = homeHeaderConfig.homeHeaderBackground
        // Pads the header background by the top system inset so the image spans the status bar
        // while its content starts below it.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.appBarLayout)) { _, insets ->
            view.findViewById<View>(R.id.background_image_holder).setPadding(0, insets.systemWindowInsetTop, 0, 0)
            // Consuming the insets stops child views from applying the same top inset a second
            // time.
            insets.consumeSystemWindowInsets()
        }
        //Topbar :
        (activity as CenteredTopBarOwner).configTopbar(homeHeaderConfig.homeStatusBarConfig,
                ToolbarConfig.Builder().hideToolbar().build())
    }

    override fun reloadPoints() = onProfileInfoFragment { it.loadPoints() }

    /**
     * The feature flag decides which dialog appears; showActionsHint only affects the CheckInModal
     * path.
     */
    override fun showCheckInDialog(showActionsHint: Boolean) {
        if (FeatureFlags.SHOULD_SHOW_ACTION_TRIGGERS) {
            val dialog = ActionsModalDialog.newInstance(ProfileInfoDisplayMode.HOME)
            dialog.show(requireActivity().supportFragmentManager, dialog.tag)
        } else {
            val modal = CheckInModal.newInstance(ProfileInfoDisplayMode.HOME)
            modal.show(requireActivity().supportFragmentManager, modal.tag, showActionsHint)
        }
    }

    override fun showMallInfo() = displayFragment(MallInfoFragment(), R.id.mall_info_fragment_container)

    override fun showOneStepCurrentUserOnboarding() {
        createAnimatedBottomSheet {
            // The single step's onNext sends OnDismiss, the same event as a dismissal, so
            // finishing and dismissing look identical downstream.
            singleStepFlow(step {
                title = resources.getString(R.string.better_overview_of_content_title)
                description = resources.getString(R.string.better_overview_of_content_description)
                onNext = { uiEvents.onNext(HomeUiEvents.OnDismiss) }
            })
            // Skip sends its own event, separate from dismissal.
            onSkip = { uiEvents.onNext(HomeUiEvents.OnSkipClicked) }
            onDismiss = { uiEvents.onNext(HomeUiEvents.OnDismiss) }
        }
    }

    override fun showProfileInfo() {
        displayFragment(
                ProfileInfoFragment.newInstance(ProfileInfoDisplayMode.HOME),
                R.id.top_fragment_container, "profile_info_fragment")
        // Because commit is asynchronous, the container becomes visible before the fragment is
        // attached.
        view?.findViewById<FrameLayout>(R.id.top_fragment_container)?.visibility = View.VISIBLE
    }

    override fun hideProfileInfo() {
        // Only the container is hidden; the fragment stays, so point reload and highlight calls
        // still reach it.
        view?.findViewById<FrameLayout>(R.id.top_fragment_container)?.visibility = View.GONE
    }

    override fun showTwoStepCurrentUserOnboarding() {
        createAnimatedBottomSheet {
            // Each step sends its own event on next, so the presenter can track progress through
            // both steps.
            steps = listOf(step {
                title = resources.getString(R.string.better_overview_of_content_title)
                description = resources.getString(R.string.better_overview_of_content_description)
                onNext = { uiEvents.onNext(HomeUiEvents.OnFirstStep) }
            },
                    step {
                        // The second step sets a title but no description.
                        title = resources.getString(R.string.tap_points_title)
                        onNext = { uiEvents.onNext(HomeUiEvents.OnSecondStep) }
                    })
            onSkip = { uiEvents.onNext(HomeUiEvents.OnSkipClicked) }
            onDismiss = { uiEvents.onNext(HomeUiEvents.OnDismiss) }
        }
    }

    /**
     * Like reloadPoints, these do nothing until showProfileInfo's transaction has added the tagged
     * fragment.
     */
    override fun stopHighlightingPoints() = onProfileInfoFragment { it.stopPulse() }
    override fun highlightPoints() = onProfileInfoFragment { it.pulsate() }
}
