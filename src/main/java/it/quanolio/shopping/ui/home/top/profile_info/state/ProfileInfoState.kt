/*
 * Lists the states the profile info view can be put into: username present or absent, point
 * balance, error, a get-points state with an auto check-in flag, and showing or hiding the
 * get-points button.
 */
package it.quanolio.shopping.ui.home.top.profile_info.state

import it.quanolio.shopping.ui.common.state.UiState

sealed class ProfileInfoState : UiState {
    object NoUsernameState : ProfileInfoState()
    data class UserNameState(val userName: String) : ProfileInfoState()
    data class PointCountState(val balance: Int) : ProfileInfoState()
    data class ErrorState(val error: Throwable) : ProfileInfoState()
    data class GetPointsState(val shouldAutoCheckIn: Boolean) : ProfileInfoState()
    object HideGetPointsButtonState : ProfileInfoState()
    object ShowGetPointsButtonState : ProfileInfoState()
}
