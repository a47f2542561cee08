package it.quanolio.shopping.api.search.model

import androidx.annotation.StringRes
import it.quanolio.shopping.R

/**
 * The search groups and item types, under their wire names, with the title of each group's section.
 */
enum class SearchResultType(@StringRes val stringRes: Int) {
    activities(R.string.search_group_activities),
    films(R.string.cinema),
    posts(R.string.search_group_posts),
    prizes(R.string.search_group_prizes),
    shops(R.string.shops_title),
    unknown(R.string.search_group_unknown),
}
