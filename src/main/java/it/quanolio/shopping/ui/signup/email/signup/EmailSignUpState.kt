/*
 * The three states the email sign-up presenter renders; the error state carries the failing
 * Throwable.
 */
package it.quanolio.shopping.ui.signup.email.signup

import it.quanolio.shopping.ui.common.state.UiState

sealed class EmailSignUpState : UiState {

    object SuccessState : EmailSignUpState()
    object LoadingState : EmailSignUpState()
    data class ErrorState(val err: Throwable) : EmailSignUpState()
}
