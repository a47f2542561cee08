/*
 * Builds the more tab's option rows for a given activity, and also receives the listener for the
 * reservation badge.
 */
package it.quanolio.shopping.factory.strategies.moretab

import android.app.Activity

import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.more.OptionListItem

/**
 * The rows of the more tab.
 */
interface MoreTabStrategy {
    fun getMoreTabItems(parentActivity: Activity, badgeListener: UpdateReservationBadgeListener): List<OptionListItem>
}
