package it.quanolio.shopping.ui.rows

import e.a.p

/**
 * Supplies HomeTabViewHolderEvent values raised by home tab view holders.
 */
interface HomeTabViewHolderEventsSource {
    fun getViewHolderEvents(): p<HomeTabViewHolderEvent>
}
