/*
 * Declares an extension on a home tab visibility events source that sets up visibility logging
 * through the given logger for one screen.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.rows.HomeTabVisibilityEventsSource
import it.quanolio.shopping.ui.rows.RowsVisibilityEventsLogger
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

interface IRowsVisibilityLogger {
    fun HomeTabVisibilityEventsSource.initVisibilityLogger(eventLogger: RowsVisibilityEventsLogger, screenEnum: ScreenEnum)
}
