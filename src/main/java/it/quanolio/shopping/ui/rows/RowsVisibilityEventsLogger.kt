/*
 * Logs when a row item starts being viewed, and when it stops, with the screen and its row.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

interface RowsVisibilityEventsLogger {
    fun logStartView(item: RowItem)
    fun logStopView(screen: ScreenEnum, item: RowItem, row: Row)
}
