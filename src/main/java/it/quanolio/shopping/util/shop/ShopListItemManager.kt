/*
 * Fills a shop list row with the shop's logo, title and follow button. setupShopView fills the
 * whole row. updateFollowButton can be called alone after the subscription flag changes, to
 * restyle only the follow label and icon. Whether the logo is shown depends on every stored shop,
 * not just this one, so all rows match when any shop has a thumbnail.
 */
package it.quanolio.shopping.util.shop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.realm.Realm

import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper

class ShopListItemManager : ShopViewManager {

    /**
     * True when at least one stored Shop has a non-empty thumbnail URL; it queries the whole table
     * on every call.
     */
    private fun anyShopHasLogo(realm: Realm): Boolean {
        return realm.where(Shop::class.java).findAll().any { it?.logo?.urls?.thumbnail?.isNotEmpty() == true }
    }

    private fun setLogo(view: View, logo: Media?) {
        val realm = QuanolioRealm.getRealm()

        // With no thumbnails anywhere, the logo slot is hidden on every row. Otherwise it is shown
        // and loaded with a white drawable as placeholder.
        if (anyShopHasLogo(realm)) {
            view.findViewById<ImageView>(R.id.iv_shop_logo).visibility = View.VISIBLE
            ImageHelper.loadImageWithCustomPlaceholder(
                logo,
                ColorDrawable(Color.WHITE),
                view.findViewById(R.id.iv_shop_logo)
            )
        } else {
            view.findViewById<ImageView>(R.id.iv_shop_logo).visibility = View.GONE
        }
    }

    private fun setName(view: View, name: String) {
        // Uses the R class of a different package, and the safe call skips rows that lack this
        // view.
        view.findViewById<TextView>(it.quanolio.storcenternord.R.id.tv_shop_title)?.text = name
    }

    private fun setupSubscribedShopView(view: View) {
        setupShopView(
            view,
            R.color.medium,
            R.string.followed,
            R.drawable.checkmark
        )
    }

    private fun setupUnsubscribedShopView(view: View) {
        setupShopView(
            view,
            R.color.action,
            R.string.follow,
            R.drawable.plus_sign
        )
    }

    override fun setupShopView(view: View, shop: Shop) {
        setLogo(view, shop.logo)
        setName(view, shop.name)
        updateFollowButton(view, shop)
    }

    override fun updateFollowButton(view: View, shop: Shop) {
        if (shop.subscribed) {
            setupSubscribedShopView(view)
        } else {
            setupUnsubscribedShopView(view)
        }
    }

    /**
     * One color is shared by the follow text and the check icon tint, so the two states differ by
     * color, label and icon together.
     */
    private fun setupShopView(
        view: View,
        colorRes: Int,
        textRes: Int,
        checkMarkDrawableRes: Int
    ) {
        val color = ContextCompat.getColor(view.context, colorRes)
        view.findViewById<TextView>(R.id.tv_shop_follow).run {
            text = context.resources.getString(textRes)
            setTextColor(color)
        }
        view.findViewById<ImageView>(R.id.iv_shop_check_mark).run {
            setImageDrawable(context.getDrawable(checkMarkDrawableRes))
            setColorFilter(color)
        }
    }
}
