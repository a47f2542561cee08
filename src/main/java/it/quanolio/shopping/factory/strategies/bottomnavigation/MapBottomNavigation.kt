/*
 * Inflates its own menu onto the bottom bar and, on each tab click, builds the matching fragment
 * and replaces the main container's content with it through FragmentNavigation. Unlike the other
 * branches, the map tab's fragment is not built here. It is requested from the map strategy held
 * by AppStrategiesFactory, so what that tab shows depends on which MapStrategy the factory
 * returns.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.rewards.old.RewardsFragment
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.FragmentNavigation

class MapBottomNavigation : BottomNavigationStrategy {

    override fun attachMenuToBottomNavigation(bottomNavigationView: BottomNavigationView) {
        bottomNavigationView.inflateMenu(R.menu.map_bottom_navigation_menu)
    }

    override fun navToClickedTab(
        activity: FragmentActivity,
        menuItem: MenuItem,
        updateReservationBadgeListener: UpdateReservationBadgeListener
    ) {

        // There is no conversations branch here, so that id, like any other unlisted one, opens
        // HomeFragment.
        val fragment = when (menuItem.itemId) {
            R.id.tab_home -> HomeFragment()
            R.id.tab_map -> {
                // The activity serves as the Context that getMap needs.
                AppStrategiesFactory.getInstance().mapStrategy.getMap(activity)
            }
            R.id.tab_shops -> ShopFragment()
            R.id.tab_rewards -> RewardsFragment()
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
