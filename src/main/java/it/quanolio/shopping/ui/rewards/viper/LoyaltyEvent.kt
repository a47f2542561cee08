/*
 * Click events the loyalty view sends to its presenter, one object per kind.
 */
package it.quanolio.shopping.ui.rewards.viper

sealed class LoyaltyEvent {
    object InfoButtonClicked : LoyaltyEvent()
    object SearchClicked : LoyaltyEvent()
}
