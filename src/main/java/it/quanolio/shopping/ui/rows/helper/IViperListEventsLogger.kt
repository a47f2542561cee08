/*
 * Logs a screen's start and its stop, the stop with its row type, and each item's start and stop
 * of view on a screen.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.util.events.AnalyticsEvent

interface IViperListEventsLogger<T> {
    fun startScreen(screen: AnalyticsEvent.ScreenEnum)
    fun stopScreen(screen: AnalyticsEvent.ScreenEnum, rowType: RowType)
    fun startView(item: T)
    fun stopView(item: T, screen: AnalyticsEvent.ScreenEnum)
}
