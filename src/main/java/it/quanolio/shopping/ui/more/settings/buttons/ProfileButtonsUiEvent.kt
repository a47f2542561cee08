package it.quanolio.shopping.ui.more.settings.buttons

/**
 * Events sent from the profile buttons UI. Deleting the profile and requesting an archive each
 * take two events: a click, then a separate confirmation.
 */
sealed class ProfileButtonsUiEvent {
    /**
     * User clicked Delete Profile button
     */
    object DeleteProfileClicked : ProfileButtonsUiEvent()

    /**
     * User changed the confirmation text
     */
    data class ConfirmationTextChanged(val value: String) : ProfileButtonsUiEvent()

    /**
     * User confirmed their intent to delete profile.
     */
    object DeleteProfileConfirmed : ProfileButtonsUiEvent()

    /**
     * User clicked Change Password button
     */
    object ChangePasswordClicked : ProfileButtonsUiEvent()

    /**
     * User clicked Data Sharing button
     */
    object DataSharingClicked : ProfileButtonsUiEvent()

    /**
     * User clicked Sign Out button
     */
    object SignOutClicked : ProfileButtonsUiEvent()

    /**
     * User clicked Request Archive button
     */
    object RequestArchiveClicked : ProfileButtonsUiEvent()

    /**
     * User confirmed their intent to request an archive.
     */
    object RequestArchiveConfirmed : ProfileButtonsUiEvent()
}
