/*
 * Binds one reward to a list row in the image layout, after the base view holder has done its own
 * binding. The cost label gets a pluralized points word. A missing-points label appears only while
 * the user still lacks points. Only the image forwards clicks to the shared listener.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.reward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewHolder
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

class ImageRewardItem(
    itemView: View,
    private val rewardItemClickListener: RewardItemClickListener
) : RewardViewHolder(itemView) {
    override var tvRewardLimit: TextView = itemView.findViewById(R.id.tv_prize_list_limit)
    override var tvRewardTitle: TextView = itemView.findViewById(R.id.tv_prize_title)
    override var ivRewardImage: ImageView = itemView.findViewById(R.id.iv_prize_list_item_image)
    override var clRewardImage: ConstraintLayout = itemView.findViewById(R.id.cl_image_prize)
    private var tvRewardCost: TextView = itemView.findViewById(R.id.tv_prize_list_item_cost)
    private var tvMissingPoints: TextView = itemView.findViewById(R.id.tv_prize_missing_points)

    @SuppressLint("SetTextI18n")
    private fun setRewardCostText(reward: Reward) {
        // A null cost is shown as 0, so the label reads "0" plus the word for a count of 0; a cost
        // of 5 gives "5" plus the word for a count of 5.
        val rewardCost = reward.cost ?: 0
        tvRewardCost.text = "$rewardCost ${Plural.points(PluralType.Counted(rewardCost))}"
    }

    private fun setRewardProgress(missingPoints: Int) {
        // If there are still missing points, show how many
        if (missingPoints > 0) {
            tvMissingPoints.visibility = View.VISIBLE
            // The count fills the missing_points string resource's placeholder.
            tvMissingPoints.text = itemView.context.getString(R.string.missing_points, missingPoints)
        } else {
            // Else, don't show it.
            tvMissingPoints.visibility = View.GONE
        }
    }

    /**
     * Only the image is clickable in this layout, so this row never calls viewRewardClicked.
     */
    private fun updateClickListener(dataObject: Reward) {
        ivRewardImage.setOnClickListener {
            rewardItemClickListener.rewardImageClicked(dataObject)
        }
    }

    override fun bindData(rewardItem: RewardsListItem.RewardItem) {
        super.bindData(rewardItem)
        setRewardCostText(rewardItem.reward)
        // The missing points come from the list item, not from the Reward.
        setRewardProgress(rewardItem.missingPoints)
        updateClickListener(rewardItem.reward)
    }

}
