/*
 * Defines the two events a home-tab row holder emits; both carry the holder's hash code, the
 * loadable item and its row, and a visibility change also carries an integer state.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class HomeTabViewHolderEvent : UiEvent {
    data class Bound(val holderHashCode: Int, val item: Loadable<out RowItem>, val row: Row) : HomeTabViewHolderEvent()
    data class VisibilityChanged(val holderHashCode: Int, val item: Loadable<out RowItem>, val visibilityStateInt: Int, val row: Row) : HomeTabViewHolderEvent()
}
