/*
 * Holds fixed on/off switches, and both flags shown are false.
 */
package it.quanolio.shopping

object FeatureFlags {
    val SHOULD_SHOW_LOYALTY_TAB = false
    val SHOULD_SHOW_ACTION_TRIGGERS = false
}
