/*
 * Shows a list of posts through a shared Rx-based adapter and reports each post to a tracking
 * listener when its row is attached to or detached from the window. Row views come from the app's
 * UI strategy.
 */
package it.quanolio.shopping.ui.home.posts

import android.view.ViewGroup

import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.BaseRxRecyclerViewAdapter
import it.quanolio.shopping.ui.base.BaseRxViewHolder
import it.quanolio.shopping.ui.home.ListTrackingView

class PostRecyclerViewAdapter(posts: List<Post>, private val eventsListener: ListTrackingView<Post>) : BaseRxRecyclerViewAdapter<Post>(posts) {
    override fun onViewAttachedToWindow(holder: BaseRxViewHolder<Post>) {
        super.onViewAttachedToWindow(holder)
        // The post is read from dataObjects at the holder's current adapter position, so the
        // listener gets the item that row is showing.
        eventsListener.objAttachedToView(dataObjects[holder.adapterPosition])
    }

    override fun onViewDetachedFromWindow(holder: BaseRxViewHolder<Post>) {
        super.onViewDetachedFromWindow(holder)
        eventsListener.objDetachedFromView(dataObjects[holder.adapterPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRxViewHolder<Post> {
        // The UI strategy builds the row holder and receives parentOnDestroy; the result is cast
        // unchecked to a Post holder.
        return AppStrategiesFactory.getInstance().uiStrategy.getPostListItem(parent, parentOnDestroy) as BaseRxViewHolder<Post>
    }
}
