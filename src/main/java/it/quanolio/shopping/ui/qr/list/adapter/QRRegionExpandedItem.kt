/*
 * Child row shown under an expanded region header. It passes its header to the base class as its
 * section and, when bound, hands its description to the expanded view holder.
 */
package it.quanolio.shopping.ui.qr.list.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

import it.quanolio.shopping.R

/**
 * Because this is a data class, equality covers both the description and the owning header item.
 */
data class QRRegionExpandedItem(val description: String?, val collapsedItem: QRRegionHeaderItem)
    : AbstractSectionableItem<QRRegionExpandedViewHolder, QRRegionHeaderItem>(collapsedItem) {

    override fun getLayoutRes(): Int = R.layout.qr_regions_list_item_expanded

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: QRRegionExpandedViewHolder?, position: Int, payloads: List<Any?>?) {
        holder?.bind(description)
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): QRRegionExpandedViewHolder =
            QRRegionExpandedViewHolder(view, adapter)
}
