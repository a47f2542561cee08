/*
 * Shows reward categories as a single-choice row of checkable buttons and reports the chosen one
 * to a listener. The caller fills the list through setCategoryModels, and each bind labels a
 * button and wires its click. A click clears the selected flag on every category object, which are
 * the caller's own objects, marks the tapped one and rebinds all rows so only that button appears
 * checked.
 */
package it.quanolio.shopping.ui.rewards.old.list.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType

class RewardCategoriesListAdapter(private val clicksListener: RewardCategoriesClickListener) :
    RecyclerView.Adapter<RewardCategoriesListAdapter.CategoryViewHolder>() {

    private val categoryModels = mutableListOf<RewardCategoryType>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * reach it, then redraws every row.
     */
    fun setCategoryModels(newDateModelRewards: List<RewardCategoryType>) {
        categoryModels.clear()
        categoryModels.addAll(newDateModelRewards)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categoryModels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            RewardCategoryButton(parent.context)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val categoryModel = categoryModels[position]


        holder.buttonView.apply {
            // A string resource id takes priority, and the plain name is used only when nameRes is
            // null.
            categoryName = categoryModel.nameRes?.let {
                holder.itemView.context.getString(
                    it
                )
            } ?: categoryModel.name
            setOnClickListener {
                categoryModels.forEach {
                    it.selected = false
                }
                categoryModel.selected = true
                clicksListener.categoryClicked(categoryModel)
                notifyDataSetChanged()
            }
            isChecked = categoryModel.selected
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    inner class CategoryViewHolder(mView: RewardCategoryButton) :
        RecyclerView.ViewHolder(mView) {
        var buttonView = mView
    }
}
