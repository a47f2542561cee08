package it.quanolio.shopping.ui.home.check_in

import e.a.p
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState

/**
 * Bound as single, so every caller shares one uiState.
 */
interface ICheckInManager {
    val uiState: p<CheckInModalState>

    fun setState(state: CheckInModalState)
}
