/*
 * Builds the three option rows shown by PointsRewardsInfoActivity. Each private method returns an
 * OptionListItem.ItemBuilder with a title, an icon and a click action. The click action logs an
 * analytics click event and then starts an activity from parentActivity. getItems() builds the
 * three rows in a fixed order. Strings are read from the application context, while intents and
 * startActivity go through parentActivity. Two rows open SimpleTextActivity and pass its text and
 * title under the extra keys that activity reads, so the keys must match on both sides.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.app.Activity
import android.content.Intent
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.capitalizeFor

open class PointsRewardsOptionsItemsFactory(
    private val parentActivity: Activity
) {

    private fun howToEarnPoints(): OptionListItem.ItemBuilder {
        val context = QuanolioApplication.getAppContext()

        // The title is formatted with Plural.points(PluralType.NonCounted()).capitalizeFor("en"),
        // while the description below passes Plural.points(PluralType.NonCounted()) without that
        // call.
        val itemTitle = context.getString(
            R.string.how_to_earn_points,
            Plural.points(PluralType.NonCounted()).capitalizeFor("en")
        )

        return OptionListItem.ItemBuilder(parentActivity)
            .setText(itemTitle)
            .setIcon(R.drawable.no_checkin)
            .doOnClick {
                Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_HOW_TO_EARN_POINTS)
                val intent = Intent(parentActivity, SimpleTextActivity::class.java).apply {
                    putExtra(
                        "simple_activity_text", context.getString(
                            R.string.how_to_earn_points_description,
                            Plural.points(PluralType.NonCounted())
                        )
                    )
                    // The click lambda captures itemTitle, so the title of the opened screen
                    // matches the text of the row.
                    putExtra("simple_activity_title", itemTitle)
                }

                parentActivity.startActivity(intent)
            }
    }

    private fun howToRedeemRewards(): OptionListItem.ItemBuilder {
        val context = QuanolioApplication.getAppContext()
        val itemTitle = context.getString(
            R.string.how_to_redeem_prizes
        )

        return OptionListItem.ItemBuilder(parentActivity)
            .setText(itemTitle)
            .setIcon(R.drawable.no_checkin)
            .doOnClick {
                Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_HOW_TO_REDEEM_PRIZES)
                val intent = Intent(parentActivity, SimpleTextActivity::class.java).apply {
                    putExtra("simple_activity_text", context.getString(
                        R.string.how_to_redeem_prizes_description,
                        Plural.points(PluralType.NonCounted())
                        )
                    )
                    putExtra("simple_activity_title", itemTitle)
                }

                parentActivity.startActivity(intent)
            }
    }

    private fun pointsHistory(): OptionListItem.ItemBuilder {
        val context = QuanolioApplication.getAppContext()
        val title = context.getString(R.string.your_points,
                 Plural.points(PluralType.NonCounted()).capitalizeFor("en"))
        return OptionListItem.ItemBuilder(parentActivity)
            .showIfTrue {
                AuthFacade.isLoggedIn()
            }
            .setText(title)
            .setIcon(R.drawable.icon_point_history)
            .doOnClick {
                Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_HISTORY)
                // Unlike the two help rows, this row opens PointHistoryActivity with no extras.
                val intent = Intent(parentActivity, PointHistoryActivity::class.java)
                parentActivity.startActivity(intent)
            }
    }

    /**
     * The list order sets the row order on screen: history first, then redeeming, then earning.
     */
    fun getItems(): List<OptionListItem> = listOf(
        pointsHistory().build(),
        howToRedeemRewards().build(),
        howToEarnPoints().build()
    )
}
