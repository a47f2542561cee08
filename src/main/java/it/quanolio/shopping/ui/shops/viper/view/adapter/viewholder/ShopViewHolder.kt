/*
 * Binds one shop row: an optional logo, the shop name, and a follow indicator whose text, color
 * and icon depend on whether the shop is subscribed. Taps on the follow overlay and taps on the
 * whole row each publish a different shop event into the owning CategoryAdapter's event stream.
 * The holder must therefore live in that adapter, or the cast fails.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter

class ShopViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) : FlexibleViewHolder(view,
    adapter) {
  private val name by lazy { itemView.findViewById<TextView>(R.id.tv_shop_title) }
  private val logo by lazy { itemView.findViewById<ImageView>(R.id.iv_shop_logo) }
  private val checkMark by lazy { itemView.findViewById<ImageView>(R.id.iv_shop_check_mark) }
  private val shopFollow by lazy { itemView.findViewById<TextView>(R.id.tv_shop_follow) }
  private val followButtonOverlay by lazy { itemView.findViewById<View>(R.id.follow_button_click_overlay) }

  private fun setLogo(logoUrl: Media?, showLogo: Boolean) {
    // When the logo is hidden it is not loaded at all; when shown, a white drawable is passed as
    // the placeholder.
    if (showLogo) {
      logo.visibility = View.VISIBLE
      ImageHelper.loadImageWithCustomPlaceholder(logoUrl, ColorDrawable
      (Color.WHITE), logo)
    } else {
      logo.visibility = View.GONE
    }
  }

  private fun setName(nameText: String) {
    name.text = nameText
  }

  private fun setupShopView(@ColorRes colorRes: Int, @StringRes textRes: Int, @DrawableRes drawableRes: Int) {
    // The one resolved color tints both the label text and the icon, so the two always match.
    val color = ContextCompat.getColor(itemView.context, colorRes)
    shopFollow.text = shopFollow.context.resources.getString(textRes)
    shopFollow.setTextColor(color)
    checkMark.setImageDrawable(checkMark.context.getDrawable(drawableRes))
    checkMark.setColorFilter(color)
  }

  private fun setupSubscribedShopView() {
    setupShopView(R.color.medium, R.string.followed, R.drawable.checkmark)
  }

  private fun setupUnsubscribedShopView() {
    setupShopView(R.color.action, R.string.follow, R.drawable.plus_sign)
  }

  private fun updateFollowButton(shop: Shop) {
    // Subscribed shops get the medium color, the followed text and a checkmark; the others get the
    // action color, the follow text and a plus sign.
    if (shop.subscribed) {
      setupSubscribedShopView()
    } else {
      setupUnsubscribedShopView()
    }
  }

  fun bind(shop: Shop, showLogo: Boolean) {
    setLogo(shop.logo, showLogo)
    setName(shop.name)
    updateFollowButton(shop)

    // Listeners are set again on each bind, so a recycled holder emits events for the shop it now
    // shows.
    followButtonOverlay.setOnClickListener {
      (mAdapter as CategoryAdapter).adapterEvents.onNext(ShopEvent.UpdateShopFollowStateEvent(shop))
    }

    itemView.setOnClickListener {
      (mAdapter as CategoryAdapter).adapterEvents.onNext(ShopEvent.ShopClickUiEvent(shop))
    }
  }
}
