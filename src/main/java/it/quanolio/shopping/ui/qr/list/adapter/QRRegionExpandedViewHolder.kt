/*
 * Fills the expanded child row's description view from the item's description.
 */
package it.quanolio.shopping.ui.qr.list.adapter

import android.view.View
import android.widget.TextView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.storcenternord.R

class QRRegionExpandedViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>?>?)
    : FlexibleViewHolder(view, adapter) {

    /**
     * Looked up on first access and then reused for as long as the holder is recycled.
     */
    private val descriptionTV by lazy { itemView.findViewById<TextView>(R.id.description) }

    fun bind(description: String?) {
        descriptionTV.setTextAndShowIfNotBlank(description)
    }
}
