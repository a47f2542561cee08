/*
 * Wires up a post list and restores a scroll position saved in SharedPrefs.
 */
package it.quanolio.shopping.util

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.ui.home.posts.PostRecyclerViewAdapter

object PostFragmentUtilities {

    fun recyclerViewLayoutManagerAndAdapterBind(
        postItemRecyclerView: RecyclerView?,
        activity: Activity?,
        itemsAdapter: PostRecyclerViewAdapter?,
    ) {
        // With no activity, the layout manager is set to null.
        postItemRecyclerView?.layoutManager = activity?.let { PreCachingLayoutManager(it) }
        postItemRecyclerView?.adapter = itemsAdapter
    }

    fun scrollToPosition(postItemRecyclerView: RecyclerView?) {
        val lastPosition = SharedPrefs.getInt(SharedPrefs.Key.PostPosition, 0)
        // A stored 0 means nothing to restore; resetting to 0 makes the restore happen once.
        if (lastPosition != 0) {
            postItemRecyclerView?.scrollToPosition(lastPosition)
            SharedPrefs.put(SharedPrefs.Key.PostPosition, 0)
        }
    }
}
