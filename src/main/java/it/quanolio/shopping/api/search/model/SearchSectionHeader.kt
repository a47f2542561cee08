/*
 * Section header entry in the search list; -1 avoids clashing with item view types.
 */
package it.quanolio.shopping.api.search.model

data class SearchSectionHeader(val type: String) : SearchListItem {
    override fun getViewType(): Int = -1
}
