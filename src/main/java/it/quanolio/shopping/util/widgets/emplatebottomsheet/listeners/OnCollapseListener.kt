package it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners

/**
 * Called when a persistent bottom sheet has collapsed.
 */
interface OnCollapseListener {
    fun onCollapse()
}
