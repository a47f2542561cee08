/*
 * Events the all-lists activity emits: the extras read at start, every field nullable, and a tap
 * on search.
 */
package it.quanolio.shopping.ui.rows.allList

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class AllListsActivityUiEvents : UiEvent {

    data class ExtrasReceived(val rowType: RowType?, val seeAllUrl: String?, val seeAllExtraUrl: String?, val toolbarTitle: String?) : AllListsActivityUiEvents()
    object SearchClicked : AllListsActivityUiEvents()
}
