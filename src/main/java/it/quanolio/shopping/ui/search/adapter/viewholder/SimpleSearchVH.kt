/*
 * Shows a post, prize, activity or film result as a row with a title and a thumbnail, recording
 * the item through the base bind first.
 */
package it.quanolio.shopping.ui.search.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.search.adapter.viewholder.common.SearchSectionItemVH

class SimpleSearchVH(mView: View) : SearchSectionItemVH(mView) {
    override fun bind(newItem: SearchSectionItem) {
        super.bind(newItem)
        mView.findViewById<TextView>(R.id.simple_item_title).also { it.text = newItem.title }
        // The subtitle is always blanked, so a recycled row never keeps text from an earlier item.
        mView.findViewById<TextView>(R.id.simple_item_subtitle).also { it.text = "" }
        mView.findViewById<ImageView>(R.id.simple_item_thumbnail).also {
            ImageHelper.loadImage(newItem.thumbnail, it)
        }
    }
}
