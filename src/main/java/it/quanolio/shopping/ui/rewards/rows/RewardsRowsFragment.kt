/*
 * Specialises the shared RowsFragment for the rewards screen by supplying REWARDS as the rows
 * location and PRIZES as the analytics screen type. All other behaviour is inherited.
 */
package it.quanolio.shopping.ui.rewards.rows

import it.quanolio.shopping.ui.rows.RowsFragment
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.util.events.AnalyticsEvent

class RewardsRowsFragment : RowsFragment() {
    override val rowsLocation: RowsLocation =
        RowsLocation.REWARDS

    override val screenType: AnalyticsEvent.ScreenEnum =
        AnalyticsEvent.ScreenEnum.PRIZES
}
