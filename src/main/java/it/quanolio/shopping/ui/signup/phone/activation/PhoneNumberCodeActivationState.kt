package it.quanolio.shopping.ui.signup.phone.activation

import it.quanolio.androidsdk.models.auth.Session
import it.quanolio.shopping.ui.common.state.UiState

/**
 * A sign-in with the SMS code: loading, then the new session or the failure.
 */
sealed class PhoneNumberCodeActivationState : UiState {
    object LoadingState : PhoneNumberCodeActivationState()
    data class SuccessState(val session: Session) : PhoneNumberCodeActivationState()
    data class ErrorState(val err: Throwable) : PhoneNumberCodeActivationState()
}
