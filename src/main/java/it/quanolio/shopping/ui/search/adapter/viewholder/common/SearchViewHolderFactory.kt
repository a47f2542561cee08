/*
 * Maps an adapter view type to a newly inflated layout and its holder. View type -1 gives a
 * header, the shops ordinal gives a shop row, and four other SearchResultType ordinals share the
 * simple row.
 */
package it.quanolio.shopping.ui.search.adapter.viewholder.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.search.adapter.viewholder.HeaderVH
import it.quanolio.shopping.ui.search.adapter.viewholder.ShopVH
import it.quanolio.shopping.ui.search.adapter.viewholder.SimpleSearchVH

class SearchViewHolderFactory {
    fun makeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // section headers use view type -1
            -1 -> {
                // Inflated with attachToRoot false because RecyclerView adds the item view to the
                // parent itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_section_header_item, parent, false)
                HeaderVH(view)
            }
            // Ordinals are never negative, so they cannot clash with the header's -1.
            SearchResultType.shops.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shops_list_item, parent, false)
                ShopVH(view)
            }
            SearchResultType.posts.ordinal,
            SearchResultType.prizes.ordinal,
            SearchResultType.activities.ordinal,
            SearchResultType.films.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_simple_item, parent, false)
                SimpleSearchVH(view)
            }
            else -> TODO("NOT IMPLEMENTED EXCEPTION")
        }
}
