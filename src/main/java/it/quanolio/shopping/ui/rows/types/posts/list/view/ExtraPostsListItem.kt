/*
 * Renders an extra-shop post row from a RowItem.Post: thumbnail, name, expiry, label and a
 * primary/secondary price pair, and calls onPostClicked when the row is tapped. The full bind runs
 * the small helpers in turn, the two-argument bind repeats them without the image, and unbind
 * detaches the listener and resets the image.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.extra_posts_list_item)
abstract class ExtraPostsListItem : EpoxyModelWithHolder<ExtraPostsListViewHolder>() {

    @EpoxyAttribute var extraShop: RowItem.ExtraShops? = null
    @EpoxyAttribute var item: RowItem.Post? = null
    @EpoxyAttribute var showLoading = true
    @EpoxyAttribute var clickAction: () -> Unit = {}

    /**
     * Called from the container listener that bindClick installs; unbind removes that listener.
     */
    @EpoxyAttribute var onPostClicked: () -> Unit = {}

    private fun bindClick(holder: ExtraPostsListViewHolder) {
        holder.container.setOnClickListener { onPostClicked.invoke() }
    }

    private fun bindExpiration(holder: ExtraPostsListViewHolder) {
        // Cleared first so a recycled holder shows no expiry from an earlier post when this post's
        // expiry is blank.
        holder.expires.text = null
        StringUtil.ifNotBlank(item?.expires, { holder.expires.text = it })
    }

    private fun bindLabel(holder: ExtraPostsListViewHolder) {
        holder.label.setTextAndShowIfNotBlank(item?.label)
    }

    private fun bindName(holder: ExtraPostsListViewHolder) {
        holder.title.text = null
        StringUtil.ifNotBlank(item?.name, { holder.title.text = it })
    }

    private fun bindPrices(holder: ExtraPostsListViewHolder) {
        // Bind prices
        holder.pricePrimary.setTextAndShowIfNotBlank(item?.pricingPrimary)
        holder.priceSecondary.setTextAndShowIfNotBlank(item?.pricingSecondary)
        // The strike-through flag is OR-ed onto the current flags, so repeated binds leave it set.
        holder.priceSecondary.paintFlags = holder.priceSecondary.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // With a non-blank primary price, primary is styled large and secondary small; otherwise
        // only the secondary gets the large style. For example, primary null and secondary "9,99"
        // leave "9,99" at 18sp medium, still struck through.
        item?.pricingPrimary?.takeUnless { it.isBlank() }?.run {
            setBigPrice(holder.pricePrimary)
            setSmallPrice(holder.priceSecondary)
        } ?: setBigPrice(holder.priceSecondary)
    }

    private fun loadImage(holder: ExtraPostsListViewHolder) {
        // A missing thumbnail width or height is passed as -1.
        holder.image.loadImage(item?.thumbnail?.urls?.mobile, item?.thumbnail?.width ?: -1, item?.thumbnail?.height ?: -1)
    }

    private fun setBigPrice(view: TextView) {
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun setSmallPrice(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun unbind(holder: ExtraPostsListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        // Puts the light colour in place of the old picture until the holder is bound again.
        holder.image.setImageResource(R.color.light)
    }

    override fun bind(holder: ExtraPostsListViewHolder) {
        loadImage(holder)
        bindName(holder)
        bindExpiration(holder)
        bindLabel(holder)
        bindPrices(holder)
        bindClick(holder)
    }

    /**
     * Rebinding over another ExtraPostsListItem skips loadImage, so the picture already on screen
     * is kept; any other previous model goes through the default bind path.
     */
    override fun bind(holder: ExtraPostsListViewHolder, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel is ExtraPostsListItem) {
            bindName(holder)
            bindExpiration(holder)
            bindLabel(holder)
            bindPrices(holder)
            bindClick(holder)
        } else {
            super.bind(holder, previouslyBoundModel)
        }
    }
}
