package it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners

/**
 * Called when the user skips a bottom sheet.
 */
interface OnSkipListener {
    fun onSkip()
}
