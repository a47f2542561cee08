/*
 * Events the sign-in/sign-up view emits: a close request, and a flow setup carrying a key and a
 * phone-number flag.
 */
package it.quanolio.shopping.ui.signup.holder

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class SignInSignUpEvent : UiEvent {

    object CloseActivityEvent : SignInSignUpEvent()

    data class FlowConfigEvent(val key: String, val hasPhoneNumber: Boolean) : SignInSignUpEvent() {

        /**
         * An exact, case-sensitive match on the key.
         */
        val isFacebook: Boolean get() = key == "Facebook"
    }
}
