/*
 * Lists the user actions and lifecycle signals a rows screen emits as UiEvents; clicks on an item
 * or on see-all carry the Row involved.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class RowsUiEvent : UiEvent {

    object OnViewResumed : RowsUiEvent()

    object TryAgainClicked : RowsUiEvent()

    object GoToRewardsClicked : RowsUiEvent()

    data class RowItemClicked(
        val item: RowItem,
        val row: Row
    ) : RowsUiEvent()

    data class SeeAllClicked(
        val row: Row
    ) : RowsUiEvent()
}
