/*
 * Defines the user-interface events for the profile info panel; only OnViewCreated carries data,
 * the display mode the view was created with.
 */
package it.quanolio.shopping.ui.home.top.profile_info.event

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode

sealed class ProfileInfoEvent : UiEvent {
    data class OnViewCreated(val displayMode: ProfileInfoDisplayMode) : ProfileInfoEvent()
    object LoadUserNameEvent : ProfileInfoEvent()
    object LoadPointCountEvent : ProfileInfoEvent()
    object CheckInClickedEvent : ProfileInfoEvent()
    object UserInfoClicked : ProfileInfoEvent()
}
