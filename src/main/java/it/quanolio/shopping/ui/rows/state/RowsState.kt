/*
 * Defines the states a rows screen can be in, from time-related loading signals and errors to a
 * list of loaded rows.
 */
package it.quanolio.shopping.ui.rows.state

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.ui.common.state.UiState

sealed class RowsState : UiState {
    object Terminate : RowsState()
    object ClearToasts : RowsState()
    data class ErrorState(val err: Throwable) : RowsState()
    object TakingLongerState : RowsState()
    object TimeOutState : RowsState()
    data class DataLoadedState(val rows: List<Row>, val enableLoadingStates: Boolean) : RowsState()
}
