/*
 * Three UI states for the phone verification request: loading, success carrying the server
 * response, and error carrying the failure.
 */
package it.quanolio.shopping.ui.signup.phone.registration

import it.quanolio.androidsdk.models.auth.VerifyRequestResponse
import it.quanolio.shopping.ui.common.state.UiState

sealed class PhoneNumberRegistrationState : UiState {
    /**
     * A singleton, so setState matches it directly rather than with is.
     */
    object LoadingState : PhoneNumberRegistrationState()

    data class SuccessState(
        val verifyRequestResponse: VerifyRequestResponse
    ) : PhoneNumberRegistrationState()

    data class ErrorState(
        val err: Throwable
    ) : PhoneNumberRegistrationState()
}
