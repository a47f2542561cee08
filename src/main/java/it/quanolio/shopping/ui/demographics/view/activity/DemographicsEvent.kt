/*
 * Defines the user actions the demographics screen reports as UI events; next and skip carry the
 * current step position, and a skip also carries a key string.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class DemographicsEvent : UiEvent {
    object OnCreateCalled : DemographicsEvent()
    object LastStepNextClicked : DemographicsEvent()
    data class NextClicked(val currentPosition: Int) : DemographicsEvent()
    data class SkipClicked(val currentPosition: Int, val key: String) : DemographicsEvent()
    object CloseWithoutSavingClicked : DemographicsEvent()
    object BackNavigationClicked : DemographicsEvent()
    object DialogSkipClicked : DemographicsEvent()
}
