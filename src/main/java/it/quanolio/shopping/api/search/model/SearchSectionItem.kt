package it.quanolio.shopping.api.search.model

/**
 * Note that we're using the same enum for type and group
 * */
data class SearchSectionItem(
    val id: Int,
    val type: SearchResultType,
    val title: String,
    val thumbnail: String?
) : SearchListItem {
    /**
     * The view type is the enum ordinal, so reordering SearchResultType changes the view types.
     */
    override fun getViewType() = type.ordinal
}
