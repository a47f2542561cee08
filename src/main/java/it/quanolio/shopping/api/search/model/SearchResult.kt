/*
 * Holds one group of search hits; group uses the same enum as each item's type.
 */
package it.quanolio.shopping.api.search.model

data class SearchResult(val group: SearchResultType, val items: List<SearchSectionItem>)
