/*
 * Binds one reward to a list row in the detailed layout, after the base view holder has done its
 * own binding. The cost label and coin icon are dimmed unless the reward can be redeemed, and the
 * cost text is filled in. The image and the view-reward button both forward the bound reward to
 * the shared click listener. An exclusive overlay, when the inflated layout has one, is shown only
 * once no exclusive units are left.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.reward

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewHolder
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem

class DetailedRewardItem(
    itemView: View,
    private val rewardItemClickListener: it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
) : RewardViewHolder(itemView) {
    override var tvRewardLimit: TextView = itemView.findViewById(R.id.tv_prize_list_limit)
    override var tvRewardTitle: TextView = itemView.findViewById(R.id.tv_prize_title)
    override var ivRewardImage: ImageView = itemView.findViewById(R.id.iv_prize_list_item_image)
    override var clRewardImage: ConstraintLayout = itemView.findViewById(R.id.cl_image_prize)
    private var tvRewardCost: TextView = itemView.findViewById(R.id.tv_prize_list_item_cost)
    private var ivRewardCoin: ImageView = itemView.findViewById(R.id.iv_prize_coin)
    private var tvViewReward: TextView = itemView.findViewById(R.id.btn_view_prize)

    /**
     * Keeps the cost number and its coin icon at the same opacity so they read as one label.
     */
    private fun setRewardCostAlpha(alpha: Float) {
        tvRewardCost.alpha = alpha
        ivRewardCoin.alpha = alpha
    }

    private fun setRewardCostOpacity(reward: Reward) {
        // Null and false both count as not redeemable, so the label drops to 0.3; only an explicit
        // true restores 1.0. Both branches set alpha because a recycled row may still hold the
        // last reward's value.
        if (reward.user_can_redeem == null || reward.user_can_redeem != true) {
            setRewardCostAlpha(0.3f)
        } else {
            setRewardCostAlpha(1.0f)
        }
    }

    private fun setRewardCostText(reward: Reward) {
        // A null cost gives an empty label, not "null" or 0.
        tvRewardCost.text = reward.cost?.toString() ?: ""
    }

    private fun setupExclusiveOverlay(reward: Reward) {
        // Looked up as nullable on each bind: if the layout has no such view, the let block is
        // skipped and nothing changes.
        val exclusiveAllPrizesOverlay = itemView.findViewById<FrameLayout?>(R.id.exclusive_all_prizes_overlay)
        exclusiveAllPrizesOverlay?.let {
            // Only exclusive_left equal to exactly 0 shows the overlay; any other count, or null,
            // hides it.
            exclusiveAllPrizesOverlay.visibility = if (reward.exclusive_left == 0) View.VISIBLE else View.GONE
        }
    }

    private fun setupRewardCostText(reward: Reward) {
        setRewardCostOpacity(reward)
        setRewardCostText(reward)
    }

    private fun updateClickListener(dataObject: Reward) {
        // Listeners are set again on every bind, so a recycled row reports the reward it now
        // shows, not an earlier one.
        ivRewardImage.setOnClickListener {
            rewardItemClickListener.rewardImageClicked(dataObject)
        }

        tvViewReward.setOnClickListener {
            rewardItemClickListener.viewRewardClicked(dataObject)
        }
    }

    override fun bindData(rewardItem: RewardsListItem.RewardItem) {
        // Base binding runs first, then the cost, click and overlay steps for this layout.
        super.bindData(rewardItem)
        setupRewardCostText(rewardItem.reward)
        updateClickListener(rewardItem.reward)
        setupExclusiveOverlay(rewardItem.reward)
    }
}
