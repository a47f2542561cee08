/*
 * Builds the view holder for a reward row from a view type. It inflates the matching layout into
 * the parent without attaching it, then wraps it in the detailed or image holder along with the
 * click listener. Four types map to three layouts.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.reward

import android.view.LayoutInflater
import android.view.ViewGroup

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewHolder

class RewardItemFactory {
    /**
     * Both exclusive types are accepted here, but only the detailed one has its own layout.
     */
    enum class ViewType { DETAILED, DETAILED_EXCLUSIVE, IMAGE, IMAGE_EXCLUSIVE }
    companion object {
        fun createView(viewType: ViewType, parent: ViewGroup, rewardItemClickListener: it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener): RewardViewHolder =
            when (viewType) {
                // Passing the parent supplies layout params. With attachToRoot false, the list
                // adds the row itself.
                ViewType.DETAILED -> DetailedRewardItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.rewards_detailed_list_item, parent, false),
                    rewardItemClickListener
                )

                // Same holder class as DETAILED. Only the layout differs, and that layout is where
                // the holder may find its exclusive overlay.
                ViewType.DETAILED_EXCLUSIVE -> DetailedRewardItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.rewards_detailed_exclusive_list_item, parent, false),
                    rewardItemClickListener
                )

                // IMAGE_EXCLUSIVE reuses the plain image layout, so it looks the same as IMAGE.
                ViewType.IMAGE, ViewType.IMAGE_EXCLUSIVE -> ImageRewardItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.rewards_image_list_item, parent, false),
                    rewardItemClickListener
                )
            }
    }
}
