/*
 * Shows a reward list made of reward rows and an exclusive-section header, and updates it with
 * DiffUtil. displayRewards diffs the current list against the new one, dispatches the change
 * notifications and then replaces its own copy. Each row's RewardViewType ordinal is its view
 * type, which onCreateViewHolder turns back into the enum for the factory, and onBindViewHolder
 * routes the item to the matching holder.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class RewardsListAdapter(
    private val rewardItemClickListener: RewardItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prizesList = mutableListOf<RewardsListItem>()

    private val viewHolderFactory = RewardListViewHolderFactory()

    private fun getDiffResult(
        oldItems: List<RewardsListItem>,
        newItems: List<RewardsListItem>
    ): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(ResultDiffCallback(oldItems, newItems))
    }

    private fun refreshList(
        target: MutableList<RewardsListItem>,
        source: List<RewardsListItem>
    ) {
        target.clear()
        target.addAll(source)
    }

    /**
     * The diff must be computed before refreshList, because the callback reads prizesList itself
     * and clearing it first would compare an empty list against the new one.
     */
    fun displayRewards(newSection: List<RewardsListItem>) {
        getDiffResult(prizesList, newSection).dispatchUpdatesTo(this)
        refreshList(prizesList, newSection)
    }

    override fun getItemCount() = prizesList.size

    override fun getItemViewType(position: Int) = prizesList[position].viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = prizesList[position]
        when (holder) {
            is RewardViewHolder -> {
                (item as? RewardsListItem.RewardItem)
                    ?.let { holder.bindData(it) }
            }
            is ExclusiveRewardsHeaderVH -> {
                // The cast depends on the item at this position being a header, which follows from
                // the view type this holder was created for.
                holder.bind(subtitleText = (item as RewardsListItem.ExclusiveRewardsHeader).subtitleText)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the same
        // enum constant.
        return viewHolderFactory.makeViewHolder(parent, RewardViewType.values()[viewType],
            rewardItemClickListener
        )
    }


    class ResultDiffCallback(
        private val oldList: List<RewardsListItem>,
        private val newList: List<RewardsListItem>
    ) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return when {
                // Different item kinds are never the same item. Rewards match by id and any two
                // headers match, so a header keeps its place across updates.
                old::class != new::class -> false
                old is RewardsListItem.RewardItem && new is RewardsListItem.RewardItem -> {
                    old.reward.id == new.reward.id
                }
                old is RewardsListItem.ExclusiveRewardsHeader && new is RewardsListItem.ExclusiveRewardsHeader -> {
                    true
                }
                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            // DiffUtil asks this only for pairs that areItemsTheSame accepted, so both items share
            // a class and the casts below hold.
            return when (old) {
                is RewardsListItem.RewardItem -> {
                    if ((new as RewardsListItem.RewardItem).let {
                            // Only these fields count, and the image is compared by id alone.
                            // Example: the same reward id with cost going from 100 to 80 gives a
                            // change notification for that row rather than a remove and insert.
                            old.reward.user_can_redeem == it.reward.user_can_redeem &&
                                    old.reward.limits == it.reward.limits &&
                                    old.reward.exclusive_left == it.reward.exclusive_left &&
                                    old.reward.cost == it.reward.cost &&
                                    old.reward.title == it.reward.title &&

                                    old.reward.info_message == it.reward.info_message &&
                                    old.reward.image?.id == it.reward.image?.id &&

                                    old.missingPoints == it.missingPoints &&
                                    old.rewardProgress == it.rewardProgress
                        }
                    ) {

                        true
                    } else {
                        false
                    }
                }
                is RewardsListItem.ExclusiveRewardsHeader -> {
                    old.subtitleText == (new as RewardsListItem.ExclusiveRewardsHeader).subtitleText
                }
            }
        }
    }

}
