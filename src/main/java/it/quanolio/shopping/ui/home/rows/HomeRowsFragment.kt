/*
 * Configures the shared rows screen for the home location, reporting analytics under the home
 * screen type.
 */
package it.quanolio.shopping.ui.home.rows

import it.quanolio.shopping.ui.rows.RowsFragment
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.util.events.AnalyticsEvent

class HomeRowsFragment : RowsFragment() {

    override val rowsLocation = RowsLocation.HOME

    override val screenType: AnalyticsEvent.ScreenEnum = AnalyticsEvent.ScreenEnum.HOME

}
