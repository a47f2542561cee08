package it.quanolio.shopping.ui.base.detailsnav

/**
 * The way the details pager moves: to the next or to the previous object.
 */
enum class NavDirection {
    NEXT, PREV
}
