/*
 * UI events from the region list; a click carries the item and an expanded flag.
 */
package it.quanolio.shopping.ui.qr.list

sealed class QRListViewEvents {

    data class RegionItemClicked(val item: QRRegionsListItem, val isExpanded: Boolean) : QRListViewEvents()

}
