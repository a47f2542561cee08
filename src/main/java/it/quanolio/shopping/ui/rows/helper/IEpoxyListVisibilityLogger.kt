/*
 * Declares an extension on an Epoxy visibility events source that sets up visibility logging,
 * given the logger, row type and screen.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.util.events.AnalyticsEvent

interface IEpoxyListVisibilityLogger<T> {
    fun EpoxyVisibilityEventsSource<T>.initVisibilityLogger(
        eventLogger: IViperListEventsLogger<T>,
        rowType: RowType,
        screenEnum: AnalyticsEvent.ScreenEnum
    )
}
