/*
 * Mall info UI events: load opening hours, parking and visit-us clicks, and parking setup.
 */
package it.quanolio.shopping.ui.home.top.mall_info.event

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class MallInfoEvent : UiEvent {
    object LoadOpenHours : MallInfoEvent()
    object ParkingClickedEvent : MallInfoEvent()
    object VisitUsClickedEvent : MallInfoEvent()
    object SetUpParkingEvent : MallInfoEvent()
}
