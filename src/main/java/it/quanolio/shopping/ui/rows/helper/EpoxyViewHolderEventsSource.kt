/*
 * Exposes the stream of view holder events for rows whose loadable items wrap T.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.api.model.rows.Loadable

interface EpoxyViewHolderEventsSource<T> {
    val viewHolderEvents: io.reactivex.Observable<EpoxyViewHolderEvent<Loadable<T>>>
}
