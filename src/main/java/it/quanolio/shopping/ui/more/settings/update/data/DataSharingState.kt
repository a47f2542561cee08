/*
 * States the data-sharing presenter pushes to the view: a switch position, a saved guest, a
 * failure carrying the switch position to restore, and loading markers.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.common.state.UiState

sealed class DataSharingState : UiState {
    data class SwitchState(val isEnabled: Boolean) : DataSharingState()
    data class SuccessState(val guest: Guest) : DataSharingState()
    data class FailState(val err: Throwable, val originalSwitchState: Boolean) : DataSharingState()
    object ShowLoading : DataSharingState()
    object HideLoading : DataSharingState()
}
