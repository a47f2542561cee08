/*
 * Contract for check-in modal state: it is exposed as an Observable via uiState and set through
 * setState.
 */
package it.quanolio.shopping.ui.home.check_in

import io.reactivex.Observable
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState

interface ICheckInManager {
    val uiState: Observable<CheckInModalState>

    fun setState(state: CheckInModalState)
}
