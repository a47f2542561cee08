/*
 * Shows map search categories as toggle buttons, keeps one of them selected and publishes each
 * selection on categorySelected. setCategories replaces the list and resets the selection to the
 * first item. A click builds copies with only the clicked item selected, diffs them against the
 * current list, dispatches the changes, swaps the copies in and then emits.
 */
package it.quanolio.shopping.ui.map.panels.search

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.rewards.old.list.category.RewardCategoryButton

class MapSearchCategoriesAdapter : RecyclerView.Adapter<MapSearchCategoriesAdapter.CategoryViewHolder>() {

    /**
     * Index 0 is the default selection that clearSelections restores.
     */
    private val categories = mutableListOf<MapSearchCategory>()
    /**
     * A hot subject that emits on every reset and every click, including a click on the item
     * already selected. Subscribers see only later emissions.
     */
    val categorySelected: PublishSubject<MapSearchCategory> = PublishSubject.create()

    fun setCategories(allCategories: List<MapSearchCategory>) {
        this.categories.clear()
        this.categories.addAll(allCategories)
        // Every new list therefore starts with its first item selected, and that item is emitted.
        clearSelections()
    }

    fun clearSelections() {
        // An empty list emits nothing.
        if (categories.isNotEmpty()) {
            categories.forEach { it.selected = false }
            categories[0].selected = true
            // A full refresh is used because the flags were changed in place, so a diff against
            // the same objects would find nothing.
            notifyDataSetChanged()
            categorySelected.onNext(categories[0])
        }
    }

    private fun updateCategoriesSelection(newCategories: List<MapSearchCategory>) {
        val diffCallback =
            ResultDiffCallback(oldList = categories, newList = newCategories)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // On a click the names and their order are unchanged, so the diff reports only changed
        // items. Example: moving the selection from 0 to 3 notifies two changes.
        diffResult.dispatchUpdatesTo(this)
        categories.clear()
        categories.addAll(newCategories)
    }

    override fun getItemCount() = this.categories.size

    /**
     * The data class hash includes selected, so this id changes whenever the selection toggles.
     */
    override fun getItemId(position: Int) = this.categories[position].hashCode().toLong()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(RewardCategoryButton(parent.context))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = this.categories[position]
        holder.buttonView.categoryName = category.value
        holder.buttonView.setChecked(category.selected)

        // The position is captured at bind time. It stays valid because clicks change only
        // contents, never order or size.
        holder.buttonView.setOnClickListener {
            // Copies leave the current objects untouched, so the diff can compare the old and new
            // selected flags.
            val selectedCategories = categories.map { it.copy().apply { selected = false } }
            selectedCategories[position].apply { selected = true }
            updateCategoriesSelection(selectedCategories)
            categorySelected.onNext(selectedCategories[position])
        }
    }

    inner class CategoryViewHolder(mView: RewardCategoryButton) : RecyclerView.ViewHolder(mView) {
        var buttonView: RewardCategoryButton = mView
    }

    class ResultDiffCallback(
        private val oldList: List<MapSearchCategory>,
        private val newList: List<MapSearchCategory>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        /**
         * Identity is the category name, so two entries with the same name count as one item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].name == newList[newItemPosition].name

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]
    }
}
