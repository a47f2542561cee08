/*
 * Events the fragment pushes into its uiEvents stream: screen setup, each switch click, and
 * leaving the screen.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class DataSharingEvent : UiEvent {
  object SetupEvent : DataSharingEvent()
  data class SwitchChangedEvent(val isEnabled: Boolean) : DataSharingEvent()
  object StopTrackingEvent : DataSharingEvent()
}
