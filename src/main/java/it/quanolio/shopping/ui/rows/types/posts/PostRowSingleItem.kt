/*
 * Epoxy model showing one post from a Loadable RowItem.Post in PostsSingleViewHolder, drawing only
 * once data is loaded. bind fills the text fields and image, sizes the prices by whether a primary
 * price exists, and routes container clicks to clickAction. unbind drops that listener and resets
 * the image for holder reuse.
 */
package it.quanolio.shopping.ui.rows.types.posts

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_posts_single_part)
abstract class PostRowSingleItem : EpoxyModelWithHolder<PostsSingleViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Post> = Loadable.LoadingObject()
    @EpoxyAttribute var clickAction: () -> Unit = {}
    @EpoxyAttribute var imageRatio: Float = 0.toFloat()

    private fun setBigPrice(view: TextView) {
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun setSmallPrice(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun bind(holder: PostsSingleViewHolder) {
        val item = item
        // Only Loadable.Data is drawn; any other state returns before touching the views.
        if (item is Loadable.LoadingObject || item !is Loadable.Data) {
            return
        }

        // Cleared first so that a recycled holder keeps no old title when the name block does not
        // run.
        holder.title.text = ""
        StringUtil.ifNotBlank(item.data.name) { name ->
            holder.title.text = name
        }
        holder.image.loadImage(item.data.thumbnail.urls.mobile, imageRatio)

        holder.expires.setTextAndShowIfNotBlank(item.data.expires)
        holder.label.setTextAndShowIfNotBlank(item.data.label)
        holder.pricePrimary.setTextAndShowIfNotBlank(item.data.pricingPrimary)
        holder.priceSecondary.setTextAndShowIfNotBlank(item.data.pricingSecondary)
        // The strike-through is ORed into the existing flags, so repeated binds leave the same
        // flags.
        holder.priceSecondary.paintFlags = holder.priceSecondary.paintFlags or STRIKE_THRU_TEXT_FLAG

        holder.author.setTextAndShowIfNotBlank(item.data.author)

        // Example: a primary of 10 and a secondary of 15 give the primary 18sp medium and the
        // secondary 14sp struck through; a blank primary instead gives the secondary the 18sp
        // style.
        if (item.data.pricingPrimary.isNotBlank()) {
            setBigPrice(holder.pricePrimary)
            setSmallPrice(holder.priceSecondary)
        } else {
            setBigPrice(holder.priceSecondary)
        }

        holder.container.setOnClickListener { clickAction() }
    }

    override fun unbind(holder: PostsSingleViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
