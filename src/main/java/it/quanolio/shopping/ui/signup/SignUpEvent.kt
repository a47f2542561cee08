/*
 * Defines the sign-up UI events: step completion and next-step requests that carry a StepKey, plus
 * a missing-phone-number signal.
 */
package it.quanolio.shopping.ui.signup

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.holder.StepKey

sealed class SignUpEvent : UiEvent {
    data class StepCompletedEvent(val key: StepKey) : SignUpEvent()
    data class OnNextEvent(val stepKey: StepKey) : SignUpEvent()

    object NoPhoneNumberEvent : SignUpEvent()
}
