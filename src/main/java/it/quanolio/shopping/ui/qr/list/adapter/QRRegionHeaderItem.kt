/*
 * Collapsible header row for one region. It holds the region data and a click callback, and passes
 * both to its view holder on every bind. Its sub-items are expanded description rows.
 */
package it.quanolio.shopping.ui.qr.list.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem

/**
 * Data class equality includes clickAction, so items built with different lambda instances compare
 * unequal even for the same region.
 */
data class QRRegionHeaderItem(
        private val qrRegionItem: QRRegionsListItem,
        private val clickAction: (QRRegionsListItem, Boolean) -> Unit) : AbstractExpandableHeaderItem<QRRegionHeaderViewHolder, QRRegionExpandedItem>() {

    override fun getLayoutRes(): Int = R.layout.qr_regions_list_item_header

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: QRRegionHeaderViewHolder?, position: Int, payloads: List<Any>?) {
        holder?.bind(qrRegionItem, clickAction)
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): QRRegionHeaderViewHolder =
            QRRegionHeaderViewHolder(view, adapter)
}
