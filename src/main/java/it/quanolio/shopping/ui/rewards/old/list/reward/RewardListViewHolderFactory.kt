/*
 * Creates the view holder for each reward list row type. The header is inflated here without being
 * attached, because RecyclerView adds it itself, and it gets no click listener. Regular and
 * exclusive reward rows come from the uiStrategy of the AppStrategiesFactory instance, which
 * receives the listener.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory

class RewardListViewHolderFactory {
    fun makeViewHolder(
        parent: ViewGroup,
        viewType: RewardViewType,
        rewardItemClickListener: RewardItemClickListener
    ): RecyclerView.ViewHolder {
        // The when is an expression over the enum, so a new RewardViewType won't compile until it
        // has a branch here.
        return when (viewType) {
            RewardViewType.EXCLUSIVE_HEADER -> ExclusiveRewardsHeaderVH(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.reward_exclusive_section_header_item,
                        parent,
                        false
                    )
            )
            RewardViewType.REGULAR -> AppStrategiesFactory.getInstance().uiStrategy.getRewardListItem(
                parent,
                rewardItemClickListener
            )
            RewardViewType.EXCLUSIVE -> AppStrategiesFactory.getInstance().uiStrategy.getRewardExclusiveListItem(
                parent,
                rewardItemClickListener
            )

        }
    }
}
