/*
 * Events the actions modal emits; only the scan-QR click carries its originating analytics screen.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class ActionsModalEvents {
    object PointsInfoClick : ActionsModalEvents()
    data class StatusScanQRClick(val screen: AnalyticsEvent.ScreenEnum) : ActionsModalEvents()
    object PermissionsUpdated : ActionsModalEvents()
}
