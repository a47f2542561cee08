/*
 * Models the three outcomes of an email login as UI states: success holding the verify response,
 * error holding the throwable, or loading.
 */
package it.quanolio.shopping.ui.signup.email.login

import it.quanolio.androidsdk.models.auth.VerifyRequestResponse
import it.quanolio.shopping.ui.common.state.UiState

sealed class EmailLoginState : UiState {
    data class SuccessState(val verifyRequestResponse: VerifyRequestResponse) : EmailLoginState()
    data class ErrorState(val err: Throwable) : EmailLoginState()
    object LoadingState : EmailLoginState()
}
