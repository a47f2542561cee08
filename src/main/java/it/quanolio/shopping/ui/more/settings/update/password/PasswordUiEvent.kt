/*
 * Events from the password form: a field's new text, or a change in its focus, each tagged with
 * its field key.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class PasswordUiEvent : UiEvent {

    data class ValueChange(
        val key: PasswordFieldKey,
        val value: String
    ) : PasswordUiEvent()

    data class FocusChange(
        val key: PasswordFieldKey,
        val hasFocus: Boolean
    ) : PasswordUiEvent()

}
