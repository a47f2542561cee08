package it.quanolio.shopping.factory.strategies.onboarding

import it.quanolio.shopping.R

/**
 * What follows the welcome tour. Every member has a default, so an app overrides only what differs.
 */
interface OnboardingStrategy {
    /**
     * True to open category following after the tour instead of the main screen.
     */
    val followByCategory: Boolean
        get() = true

    /**
     * The id of the bottom tab the main screen opens on after the tour.
     */
    val tabAfterWelcome: Int
        get() = R.id.tab_home

    /**
     * The quick guide shown over the shops list, or null for none.
     */
    val quickGuideOnShopsList: BottomSheetData?
        get() = null
}
