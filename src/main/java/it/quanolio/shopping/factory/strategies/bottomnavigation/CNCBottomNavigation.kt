/*
 * Sets up the bottom bar from its own menu resource and opens the screen for whichever tab is
 * picked. attachMenuToBottomNavigation inflates that menu onto the view. navToClickedTab then maps
 * the clicked item's id to a newly built fragment and hands it to FragmentNavigation, which
 * replaces the content of the main fragment container.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.conversations.ConversationsListFragment
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.rewards.old.RewardsFragment
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.FragmentNavigation

class CNCBottomNavigation : BottomNavigationStrategy {

    override fun attachMenuToBottomNavigation(bottomNavigationView: BottomNavigationView) {
        bottomNavigationView.inflateMenu(R.menu.cnc_bottom_navigation_menu)
    }

    override fun navToClickedTab(
        activity: FragmentActivity,
        menuItem: MenuItem,
        updateReservationBadgeListener: UpdateReservationBadgeListener
    ) {

        // Every click builds a new fragment instance, so this method keeps no tab state between
        // clicks. Any id not listed here falls back to HomeFragment instead of failing.
        val fragment = when (menuItem.itemId) {
            R.id.tab_home -> HomeFragment()
            R.id.tab_shops -> ShopFragment()
            R.id.tab_rewards -> RewardsFragment()
            // The conversations list gets the badge listener through a setter, while MoreFragment
            // below gets it through a property. Home, shops and rewards get no listener.
            R.id.tab_conversations -> ConversationsListFragment().apply {
                setUpdateReservationBadgeListener(updateReservationBadgeListener)
            }
            R.id.tab_more -> MoreFragment().apply {
                this.updateReservationBadgeListener = updateReservationBadgeListener
            }
            else -> HomeFragment()
        }

        // Create and show the new fragment
        FragmentNavigation.fragmentReplacementNoBackNavigation(
            activity,
            fragment,
            R.id.main_fragment_container,
            0,
            0
        )
    }

}
