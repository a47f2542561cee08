/*
 * Closed set of stateless singleton events, each a UiEvent, for lifecycle, two steps, skip clicks
 * and dismissal.
 */
package it.quanolio.shopping.ui.home.holder

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class HomeUiEvents : UiEvent {
    object OnResume : HomeUiEvents()
    object OnViewCreated : HomeUiEvents()
    object OnFirstStep : HomeUiEvents()
    object OnSecondStep : HomeUiEvents()
    object OnSkipClicked : HomeUiEvents()

    object OnDismiss : HomeUiEvents()
}
