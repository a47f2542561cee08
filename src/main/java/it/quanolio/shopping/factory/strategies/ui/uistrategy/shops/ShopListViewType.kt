package it.quanolio.shopping.factory.strategies.ui.uistrategy.shops

/**
 * How the shops tab lists the shops.
 */
enum class ShopListViewType {
    SHOPS_ALPHABETICAL,
    CATEGORIES_EXPANDED,
    CATEGORIES_COLLAPSED
}
