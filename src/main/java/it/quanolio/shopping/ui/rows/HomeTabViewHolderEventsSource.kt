/*
 * Exposes one stream of bound and visibility-changed events from home-tab row holders.
 */
package it.quanolio.shopping.ui.rows

import io.reactivex.Observable

interface HomeTabViewHolderEventsSource {
    val viewHolderEvents: Observable<HomeTabViewHolderEvent>
}
