/*
 * Hosts the rewards area and swaps its child content between a sign-in screen and a rewards list,
 * as its presenter directs. The presenter is created here and calls the view methods once the view
 * is attached. Each of those calls replaces the child in the content container. A feature flag
 * picks which rewards list appears, and a location permission dialog can be raised over it.
 */
package it.quanolio.shopping.ui.rewards.old

import androidx.fragment.app.Fragment

import it.quanolio.shopping.FeatureFlags
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.RewardsSignInUpFragment
import it.quanolio.shopping.ui.rewards.old.list.viper.OldRewardsListFragment
import it.quanolio.shopping.ui.rewards.viper.LoyaltyFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.LocationPermissionDialog
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener

class RewardsFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<RewardsContract.View>(), RewardsContract.View {

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<RewardsContract.View> = RewardsPresenter()

    /**
     * Uses the child fragment manager, so the swapped screen is tied to this fragment's lifecycle.
     * Replace drops any earlier child in the container, so repeated calls do not stack screens.
     */
    private fun replaceContentFragment(fragment: Fragment) {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.prizes_content_container, fragment)
                .commit()
    }

    override fun getLayoutId(): Int = R.layout.fragment_rewards

    override fun showLocationPermissionDialog() {
        // The title and the text both get the non-counted plural of points filled into their
        // format strings. Skipping the dialog only logs an analytics event.
        LocationPermissionDialog.getInstance(activity)
                .show(String.format(getString(R.string.qg_profile_title),
                        Plural.points(PluralType.NonCounted())),
                        String.format(getString(R.string.qg_profile_text),
                                Plural.points(PluralType.NonCounted())),
                        getString(R.string.qg_profile_button),
                        object : OnSkipListener {
                            override fun onSkip() {
                                Events.skipEvent(AnalyticsEvent.SkipType.LOCATION_ON_PRIZES)
                            }
                        })
    }

    override fun showLoginScreen() {
        replaceContentFragment(RewardsSignInUpFragment())
    }

    override fun showRewardsScreen() {
        if (FeatureFlags.SHOULD_SHOW_LOYALTY_TAB) {
            replaceContentFragment(LoyaltyFragment())
        } else {
            replaceContentFragment(OldRewardsListFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
