/*
 * Profile UI events split into value changes and focus changes, each for either a keyed
 * demographics field or the email field; because the hierarchy is sealed, a when over it can be
 * exhaustive.
 */
package it.quanolio.shopping.ui.demographics

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ProfileUiEvent : UiEvent {

    sealed class ValueChange(open val value: String) : ProfileUiEvent() {
        data class Demographics(val key: String, override val value: String) : ValueChange(value)

        data class Email(override val value: String) : ValueChange(value)
    }

    /**
     * Focus events carry the field's current text along with the focus flag.
     */
    sealed class FocusChange(open val hasFocus: Boolean, open val value: String) : ProfileUiEvent() {
        data class Demographics(val key: String, override val hasFocus: Boolean, override val value: String) : FocusChange(hasFocus, value)

        data class Email(override val hasFocus: Boolean, override val value: String) : FocusChange(hasFocus, value)
    }
}
