/*
 * Epoxy model showing a post from a Loadable RowItem.Post in PostsRowListViewHolder, with both a
 * loading state and a data state. While loading it either shows the holder's mock placeholders or
 * hides the container, depending on enableLoadingStates. Once data arrives it hides the
 * placeholders, fills the views and sets the title to one or two lines by whether any price is
 * present. unbind clears the click listener and image.
 */
package it.quanolio.shopping.ui.rows.types.posts

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View.INVISIBLE
import android.view.View.VISIBLE

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_posts_list_part)
abstract class PostsRowListItem : EpoxyModelWithHolder<PostsRowListViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Post> = Loadable.LoadingObject()
    @EpoxyAttribute var clickAction: () -> Unit = {}
    @EpoxyAttribute var imageRatio: Float = 0.toFloat()
    @EpoxyAttribute var enableLoadingStates: Boolean = false

    override fun bind(holder: PostsRowListViewHolder) {
        val item = item
        if (item is Loadable.LoadingObject) {
            if (enableLoadingStates) {
                holder.showLoading()
            } else {
                // INVISIBLE keeps the row's layout space while loading, so the list does not shift
                // when data arrives.
                holder.container.visibility = INVISIBLE
            }
        } else if (item is Loadable.Data) {
            holder.hideLoading()
            // Visibility is restored because a loading bind without enableLoadingStates leaves the
            // container INVISIBLE.
            holder.container.visibility = VISIBLE

            holder.title.text = ""
            StringUtil.ifNotBlank(item.data.name) { name ->
                holder.title.text = name
            }
            holder.image.loadImage(item.data.thumbnail.urls?.mobile, imageRatio)

            holder.label.setTextAndShowIfNotBlank(item.data.label)
            holder.primaryPrice.setTextAndShowIfNotBlank(item.data.pricingPrimary)
            holder.secondaryPrice.setTextAndShowIfNotBlank(item.data.pricingSecondary)
            holder.author.setTextAndShowIfNotBlank(item.data.author)

            // 2 line of title in case of prizes being blank
            if (item.data.pricingPrimary.isNotBlank() || item.data.pricingSecondary.isNotBlank()) {
                // Example: a blank primary with a secondary of 15 gives a one-line title and a
                // struck-through secondary; both blank give a two-line title.
                holder.title.setLines(1)
                holder.secondaryPrice.paintFlags = holder.secondaryPrice.paintFlags or STRIKE_THRU_TEXT_FLAG
            } else {
                holder.title.setLines(2)
            }

            holder.container.setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: PostsRowListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
