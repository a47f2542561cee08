/*
 * Region data for one list row; a null description makes its header non-expandable.
 */
package it.quanolio.shopping.ui.qr.list

data class QRRegionsListItem(val id: Int, val name: String, val description: String?, val isCheckedIn: Boolean)
