/*
 * Renders a post row with a loading state: while showLoading is true only the holder's loading
 * view is shown. Otherwise the post's name, thumbnail, expiry, author, label and prices are bound,
 * and a tap on the row calls clickAction. unbind drops the listener and resets the image so a
 * recycled holder starts blank.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

/**
 * Posts list item model.
 * @see EpoxyModelWithHolder
 */
@EpoxyModelClass(layout = R.layout.item_post_list)
abstract class PostsListItem : EpoxyModelWithHolder<PostsListItemViewHolder>() {

    @EpoxyAttribute var item: RowItem.Post? = null
    /**
     * Defaults to true, so a model built without setting it shows only the loading state.
     */
    @EpoxyAttribute var showLoading : Boolean = true
    @EpoxyAttribute var clickAction: () -> Unit = {}

    private fun setBigPrice(view: TextView) {
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun setSmallPrice(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun bind(holder: PostsListItemViewHolder) {

        if (showLoading){
            holder.showLoading()
        } else {

            // Hide loading
            holder.hideLoading()

            // Bind Name
            holder.title.text = null
            StringUtil.ifNotBlank(item?.name, { holder.title.text = it })

            // Bind Image
            if (holder.image.state != ErrorHandlingImageView.LoadingState.SUCCESS)
                // Loads only when the view is not already in the SUCCESS state, so a rebind does
                // not fetch a picture that is already displayed.
                holder.image.loadImage(item?.thumbnail?.urls?.mobile, item?.thumbnail?.width ?: -1, item?.thumbnail?.height ?: -1)

            // Bind Expiration
            holder.expires.text = null
            StringUtil.ifNotBlank(item?.expires, { holder.expires.text = it })
            // Set even when null, so a post without an author shows empty text.
            holder.shopName.text = item?.author

            // Bind Label
            holder.label.setTextAndShowIfNotBlank(item?.label)

            // Bind prices
            holder.pricePrimary.setTextAndShowIfNotBlank(item?.pricingPrimary)
            holder.priceSecondary.setTextAndShowIfNotBlank(item?.pricingSecondary)
            // Strike-through is OR-ed onto the existing flags of the secondary price on every
            // bind.
            holder.priceSecondary.paintFlags = holder.priceSecondary.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // A non-blank primary price becomes the large one and the secondary shrinks to 14sp;
            // with no primary, the secondary alone gets the 18sp medium style.
            item?.pricingPrimary?.takeUnless { it.isBlank() }?.run {
                setBigPrice(holder.pricePrimary)
                setSmallPrice(holder.priceSecondary)
            } ?: setBigPrice(holder.priceSecondary)

            // Bind click
            holder.container.setOnClickListener { clickAction() }

        }

    }

    /**
     * Clearing the listener keeps a recycled view from firing this model's clickAction.
     */
    override fun unbind(holder: PostsListItemViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }

}
