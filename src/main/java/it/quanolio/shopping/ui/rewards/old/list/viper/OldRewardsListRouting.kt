/*
 * Turns presenter navigation requests into Activity starts through the routing's related context.
 * History and search return silently when that context is null. Reward details instead catches any
 * failure and shows a short toast through the application context. Extras go under fixed string
 * keys.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.ui.search.SearchActivity

class OldRewardsListRouting : BaseMvpRouting<Activity>(), OldRewardsListContract.Routing {

    override fun goToHistory() {
        // The elvis return exits before any Intent is built when there is no context.
        val intent = Intent(relatedContext ?: return, PointHistoryActivity::class.java)
        relatedContext?.startActivity(intent)
    }

    override fun goToRewardDetails(selectedObjectId: Int, objIds: IntArray?) {
        try {
            val intent = Intent(relatedContext, RewardDetailsActivity::class.java)
            intent.putExtra("selectedObjectId", selectedObjectId)
            // objIds may be null, and it is stored under the key as given.
            intent.putExtra("detailsObjectsIds", objIds)
            val context = relatedContext
            if (context != null) {
                context.startActivity(intent)
            } else {
                // Thrown only to reach the catch below, so a missing context ends in the same
                // toast as a failing startActivity.
                throw RuntimeException("Invalid or null Context")
            }
        } catch (e: Exception) {
            val message = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun goToSearch() {
        val intent = Intent(relatedContext ?: return, SearchActivity::class.java)
        // The enum constant's name is passed, so search opens with the prizes result type.
        intent.putExtra("primary_search_type", SearchResultType.prizes.name)
        relatedContext?.startActivity(intent)
    }
}
