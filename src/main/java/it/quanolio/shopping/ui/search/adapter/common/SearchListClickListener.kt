package it.quanolio.shopping.ui.search.adapter.common

import it.quanolio.shopping.api.search.model.SearchSectionItem

/**
 * A tap on a search result.
 */
interface SearchItemClickListener {
    fun itemClicked(item: SearchSectionItem)
}

/**
 * A tap on a search result's action, such as a shop's follow button.
 */
interface SearchItemActionClickListener {
    fun itemActionClicked(item: SearchSectionItem)
}

interface SearchListClickListener : SearchItemClickListener, SearchItemActionClickListener
