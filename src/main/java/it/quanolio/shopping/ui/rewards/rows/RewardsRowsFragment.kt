package it.quanolio.shopping.ui.rewards.rows

import it.quanolio.shopping.ui.rows.RowsFragment
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Rewards rows screen. Analytics reports it under the PRIZES screen, not REWARDS.
 */
class RewardsRowsFragment : RowsFragment() {
    override fun getRowsLocation(): RowsLocation =
        RowsLocation.REWARDS

    override fun getScreenType(): AnalyticsEvent.ScreenEnum =
        AnalyticsEvent.ScreenEnum.PRIZES
}
