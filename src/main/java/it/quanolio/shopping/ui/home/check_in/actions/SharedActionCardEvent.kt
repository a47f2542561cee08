/*
 * Events passed over the shared bus; an action click carries its trigger and an `AnalyticsEvent`
 * screen value.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class SharedActionCardEvent {
    data class ActionClicked(
            val actionTrigger: ActionTrigger,
            val screen: AnalyticsEvent.ScreenEnum
    ) : SharedActionCardEvent()
}
