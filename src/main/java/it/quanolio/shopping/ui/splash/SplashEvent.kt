/*
 * User actions that the splash screen emits on its uiEvents stream.
 */
package it.quanolio.shopping.ui.splash

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class SplashEvent : UiEvent {
    object RetryDataLoadingCalled : SplashEvent()
    object NetworkDialogPositiveButtonClicked : SplashEvent()
}
