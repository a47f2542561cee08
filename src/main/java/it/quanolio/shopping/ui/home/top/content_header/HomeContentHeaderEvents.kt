/*
 * UI events the header fragment publishes; the presenter filters each subtype by class to pick its
 * handler.
 */
package it.quanolio.shopping.ui.home.top.content_header

import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class HomeContentHeaderEvents {

    object ViewCreated : HomeContentHeaderEvents()

    data class SearchClicked(val screen: AnalyticsEvent.ScreenEnum) : HomeContentHeaderEvents()

    object SelectMallClicked : HomeContentHeaderEvents()

}
