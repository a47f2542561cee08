package it.quanolio.shopping.factory.strategies.bottomnavigation

import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

import it.quanolio.shopping.ui.UpdateReservationBadgeListener

/**
 * The main screen's bottom tabs: which menu they show and which screen a tap opens.
 */
interface BottomNavigationStrategy {
    fun attachMenuToBottomNavigation(bottomNavigationView: BottomNavigationView)

    fun navToClickedTab(
        activity: FragmentActivity,
        menuItem: MenuItem,
        updateReservationBadgeListener: UpdateReservationBadgeListener
    )
}
