/*
 * Shows search results in a RecyclerView as two blocks, the primary items and then the related
 * items, each kept in its own list. Callers replace a block through displayPrimary or
 * displayRelated. Each runs DiffUtil between the stored list and the new one, sends the resulting
 * notifications, and only then copies the new items in. Every position-based override maps an
 * adapter position to one of the two lists by comparing it with the primary size. View holders
 * come from SearchViewHolderFactory, keyed by each item's viewType, and onBindViewHolder gives
 * each holder its item and the shared click listener.
 */
package it.quanolio.shopping.ui.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchSectionHeader
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.search.adapter.common.SearchListClickListener
import it.quanolio.shopping.ui.search.adapter.viewholder.HeaderVH
import it.quanolio.shopping.ui.search.adapter.viewholder.ShopVH
import it.quanolio.shopping.ui.search.adapter.viewholder.common.SearchSectionItemVH
import it.quanolio.shopping.ui.search.adapter.viewholder.common.SearchViewHolderFactory

class SearchListAdapter(
    private val listClickListener: SearchListClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions 0 until primaryResult.size belong to this list, and related items follow, so this
     * list's size is the offset for the second block.
     */
    private val primaryResult: MutableList<SearchListItem> = mutableListOf()
    private val relatedResult: MutableList<SearchListItem> = mutableListOf()

    /**
     * Two SearchSectionItem values match on id and type, so an item whose title changes is
     * reported as one change rather than a removal plus an insertion. Any other pair, such as two
     * headers, matches only when the items are equal.
     */
    class ResultDiffCallback(
        private val oldList: List<SearchListItem>,
        private val newList: List<SearchListItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return if (oldItem is SearchSectionItem && newItem is SearchSectionItem) {
                oldItem.id == newItem.id && oldItem.type == newItem.type
            } else oldItem == newItem
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]
    }

    private val viewHolderFactory = SearchViewHolderFactory()

    /**
     * Runs the diff synchronously on the calling thread, comparing the list as stored with the
     * incoming one.
     */
    private fun getDiffResult(
        oldList: List<SearchListItem>,
        newList: List<SearchListItem>
    ): DiffUtil.DiffResult = DiffUtil.calculateDiff(ResultDiffCallback(oldList, newList))

    /**
     * Copies the items into the stored list, so the next diff compares against what is actually
     * displayed.
     */
    private fun refreshList(oldList: MutableList<SearchListItem>, list: List<SearchListItem>) {
        oldList.clear()
        oldList.addAll(list)
    }

    /**
     * Primary is emptied first, so when related is cleared its offset is already zero and its
     * removals start at position 0.
     */
    fun clearAllItems() {
        displayPrimary(listOf())
        displayRelated(listOf())
    }

    /**
     * The diff is dispatched before the stored list changes, because DiffUtil reports positions
     * against the old contents. Primary starts at adapter position 0, so no offset is needed.
     */
    fun displayPrimary(newSection: List<SearchListItem>) {
        getDiffResult(primaryResult, newSection).dispatchUpdatesTo(this)
        refreshList(primaryResult, newSection)
    }

    fun displayRelated(newSections: List<SearchListItem>) {
        // Diff positions count from the start of the related block, so each is shifted by the
        // primary size. With 3 primary items, related position 2 becomes adapter position 5.
        getDiffResult(relatedResult, newSections).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position + primaryResult.size, count, payload)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position + primaryResult.size, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition + primaryResult.size, toPosition + primaryResult.size)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position + primaryResult.size, count)
            }
        })
        refreshList(relatedResult, newSections)
    }

    override fun getItemCount() = primaryResult.size + relatedResult.size

    /**
     * Derived from the item's hashCode, so two equal items give the same id.
     */
    override fun getItemId(position: Int): Long {
        val size = primaryResult.size
        return if (position < size) primaryResult[position].hashCode().toLong()
        else relatedResult[position - size].hashCode().toLong()
    }

    /**
     * The item's viewType selects the holder class in SearchViewHolderFactory.
     */
    override fun getItemViewType(position: Int): Int {
        val size = primaryResult.size
        return (if (position < size) primaryResult[position] else relatedResult[position - size]).viewType
    }

    /**
     * The casts rely on the item's view type matching the holder class that the factory built for
     * it. Listeners are set again on every bind, replacing those left from the holder's previous
     * use.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val size = primaryResult.size
        val word = if (position < size) primaryResult[position] else relatedResult[position - size]
        if (holder is HeaderVH) {
            holder.bind(word as SearchSectionHeader)
        } else if (holder is SearchSectionItemVH) {
            holder.bind(word as SearchSectionItem)
            holder.setOnItemClickListener(listClickListener)
            if (holder is ShopVH) {
                holder.setOnActionClickListener(listClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        viewHolderFactory.makeViewHolder(parent, viewType)
}
