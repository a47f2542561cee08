/*
 * Lists the states a list screen can show: loaded rows, loading placeholders, an error, slow or
 * timed-out loading, termination and clearing a toast.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.common.state.UiState

sealed class ListState: UiState {
    /**
     * T is erased at runtime, so matching on this state checks only its class, not the element
     * type.
     */
    data class DataLoadedState<T>(val data: List<Loadable.Data<T>>): ListState()
    data class InitialDataLoadedState<T>(val data: List<Loadable.LoadingObject<T>>): ListState()
    data class ErrorState(val error: Throwable): ListState()
    object TakingLongerState: ListState()

    object TimeOutState: ListState()

    object Terminate: ListState()

    object ClearToast: ListState()
}
