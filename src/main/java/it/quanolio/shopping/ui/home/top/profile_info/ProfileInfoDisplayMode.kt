package it.quanolio.shopping.ui.home.top.profile_info

/**
 * Where the profile block is shown: the home header or the loyalty tab.
 */
enum class ProfileInfoDisplayMode {
    HOME, LOYALTY
}
