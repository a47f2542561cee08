package it.quanolio.shopping.api.search.model

/**
 * The search groups and item types, under their wire names.
 */
enum class SearchResultType {
    activities,
    films,
    posts,
    prizes,
    shops,
    unknown,
}
