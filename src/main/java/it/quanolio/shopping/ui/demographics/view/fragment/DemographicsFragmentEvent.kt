/*
 * Events a demographics page sends to its presenter, each carrying the page's field key; being
 * data classes, two events of one kind with equal keys are equal.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class DemographicsFragmentEvent: UiEvent {
    data class GetDataByKeyEvent(val key: String): DemographicsFragmentEvent()

    data class StartScreenTrackingEvent(val key: String): DemographicsFragmentEvent()

    data class StopScreenTrackingEvent(val key: String): DemographicsFragmentEvent()
}
