/*
 * Epoxy model for one shop row. bind fills the holder with the shop's name and wires row clicks
 * and follow-button clicks to the two callback attributes. It then sets the follow control from
 * the shop's subscribed flag and shows or hides the logo according to showPhoto.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper

@EpoxyModelClass(layout = R.layout.shops_list_item)
abstract class FollowShopListItem : EpoxyModelWithHolder<FollowShopViewHolder>() {
    @EpoxyAttribute var shop: Shop? = null
    @EpoxyAttribute var showPhoto: Boolean = false
    /**
     * Both callbacks default to no-op lambdas, so an unset callback makes its click do nothing.
     */
    @EpoxyAttribute var onClick = {}
    @EpoxyAttribute var onFollowClicked = {}

    override fun bind(holder: FollowShopViewHolder) {
        with(holder) {
            shopName.text = shop?.name
            root.setOnClickListener {
                onClick()
            }
            followButton.setOnClickListener {
                onFollowClicked()
            }
            // With a null shop the follow control is not updated, so a reused holder keeps its
            // previous state.
            shop?.let {
                updateFollowButton(followShopTextView, it)
            }

            if (showPhoto) {
                logo.visibility = View.VISIBLE
                // A white drawable is passed as the placeholder for the logo image.
                ImageHelper.loadImageWithCustomPlaceholder(shop?.logo,
                                               ColorDrawable(Color.WHITE),
                                               logo)
            }
            else {
                // GONE also removes the logo's space from the layout.
                logo.visibility = View.GONE
            }
        }
    }
}
