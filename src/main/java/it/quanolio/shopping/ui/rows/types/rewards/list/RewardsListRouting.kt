/*
 * Opens the reward details screen with the chosen reward id and the ids of the whole list as
 * intent extras; does nothing when no context is attached.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity

class RewardsListRouting : BaseMvpRouting<Activity>(), RewardsListContract.Routing {

    override fun goToRewardDetails(selectedObjectId: Int, idsToLoad: IntArray) {
        relatedContext?.let { context ->
            context.startActivity(Intent(context, RewardDetailsActivity::class.java).apply {
                putExtra("selectedObjectId", selectedObjectId)
                putExtra("detailsObjectsIds", idsToLoad)
            })
        }
    }

}
