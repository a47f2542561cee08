package it.quanolio.shopping.ui.home.check_in

/**
 * The one-off animation a check-in card item plays on its next bind.
 */
enum class CheckInAnimationState {
    NONE, SHOW_LOADING, SHOW_FAIL, SHOW_SUCCESS
}
