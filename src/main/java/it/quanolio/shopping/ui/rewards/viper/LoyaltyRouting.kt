/*
 * Starts the point-history or search activity from relatedContext; when relatedContext is null,
 * either call does nothing.
 */
package it.quanolio.shopping.ui.rewards.viper

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.ui.search.SearchActivity

class LoyaltyRouting() :
    BaseMvpRouting<Activity> (),
    LoyaltyContract.Routing {

    override fun goToHistory() {
        PointHistoryActivity::class.java
            .let { activity ->

                relatedContext?.let {
                    Intent(relatedContext, activity).also { intent ->
                        it.startActivity(intent)
                    }
                }
            }
    }

    /**
     * Follows the same null rule as goToHistory, but the intent carries one extra.
     */
    override fun goToSearch() {
        SearchActivity::class.java
            .let { activity ->
                relatedContext?.let {
                    // Passes the prizes constant's name under the primary_search_type key, so the
                    // receiving activity reads a String, not the enum.
                    Intent(relatedContext, activity).apply {
                        putExtra(
                            "primary_search_type",
                            SearchResultType.prizes.name
                        )
                    }.also { intent ->
                        it.startActivity(intent)
                    }
                }
            }
    }
}
