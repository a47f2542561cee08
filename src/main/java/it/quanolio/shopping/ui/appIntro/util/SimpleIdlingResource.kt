package it.quanolio.shopping.ui.appIntro.util

/**
 * Tells a test whether the screen's background work is done; idle until told otherwise.
 */
class SimpleIdlingResource {
    @Volatile
    var isIdleNow = true
}
