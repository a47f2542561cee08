/*
 * Base holder for search result rows. bind stores the item, and the click handler reads it at tap
 * time, so a recycled holder reports its current item.
 */
package it.quanolio.shopping.ui.search.adapter.viewholder.common

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.ui.search.adapter.common.SearchItemClickListener

abstract class SearchSectionItemVH(val mView: View) : RecyclerView.ViewHolder(mView) {

    internal var currentItem: SearchSectionItem? = null

    /**
     * Subclasses must call this so that currentItem is set. Before the first bind it stays null,
     * and clicks do nothing.
     */
    @CallSuper
    open fun bind(newItem: SearchSectionItem) {
        currentItem = newItem
    }

    fun setOnItemClickListener(listClickListener: SearchItemClickListener) {
        mView.setOnClickListener {
            currentItem?.let { listClickListener.itemClicked(it) }
        }
    }
}
