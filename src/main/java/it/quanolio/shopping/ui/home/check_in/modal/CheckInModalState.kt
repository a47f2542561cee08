/*
 * Lists the states the check-in modal can show as a sealed set, so a renderer can handle each one
 * exhaustively.
 */
package it.quanolio.shopping.ui.home.check_in.modal

import it.quanolio.androidsdk.models.Action
import it.quanolio.shopping.ui.common.state.UiState

sealed class CheckInModalState : UiState {


    object CheckingIn : CheckInModalState()
    data class Error(val error : Throwable) : CheckInModalState()
    /**
     * Carries the actions tied to the found beacons; the list may be empty.
     */
    data class BeaconsFound(val actions: List<Action>) : CheckInModalState()
    object RequestingLocationPermission : CheckInModalState()
    object RequestingEnablingLocationServices : CheckInModalState()
    object NoBeaconsFound : CheckInModalState()
    object TimeOut : CheckInModalState()
    object OfferScanQR : CheckInModalState()
    object GoToScanQR : CheckInModalState()
}
