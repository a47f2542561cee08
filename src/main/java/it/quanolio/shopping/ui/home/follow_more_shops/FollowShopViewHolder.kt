/*
 * Lazily binds the shop row's views by id and switches the follow control between a followed look
 * and a follow look.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class FollowShopViewHolder : KotlinEpoxyHolder() {
    val root: View by bind(R.id.root)
    /**
     * Resolved from a different package's R class than the other views.
     */
    val shopName: TextView by bind(it.quanolio.storcenternord.R.id.tv_shop_title)
    val logo: ImageView by bind(R.id.iv_shop_logo)
    /**
     * The follow click listener is set on this view, not on the text view or check mark.
     */
    val followButton: View by bind(R.id.follow_button_click_overlay)
    val followShopTextView: TextView by bind(R.id.tv_shop_follow)
    val followShopCheckMark: ImageView by bind(R.id.iv_shop_check_mark)

    /**
     * The view argument only supplies the context used to resolve the colour. The label and check
     * mark that change are always the holder's own.
     */
    private fun setupShopView(view: View,
                              colorId: Int,
                              text: Int,
                              drawable: Int) {
        // One resolved colour is used both as the label text colour and as the check mark tint, so
        // the two always match.
        val color = ContextCompat.getColor(view.context, colorId)
        with(followShopTextView) {
            this.text = context.resources.getString(text)
            setTextColor(color)
        }

        with(followShopCheckMark) {
            setImageDrawable(context.getDrawable(drawable))
            setColorFilter(color)
        }
    }

    /**
     * The followed state uses the medium colour, the followed string and the check mark drawable.
     */
    private fun setupSubscribedShopView(view: View) = setupShopView(view,
                                                                    R.color.medium,
                                                                    R.string.followed,
                                                                    R.drawable.checkmark)

    /**
     * The unfollowed state uses the action colour, the follow string and the plus sign drawable.
     */
    private fun setupUnsubscribedShopView(view: View) = setupShopView(view,
                                                                      R.color.action,
                                                                      R.string.follow,
                                                                      R.drawable.plus_sign)

    /**
     * FollowShopListItem passes followShopTextView as view, so that view's context drives the
     * colour lookup.
     */
    fun updateFollowButton(view: View,
                           shop: Shop) {
        if (shop.subscribed) setupSubscribedShopView(view)
        else setupUnsubscribedShopView(view)
    }
}
