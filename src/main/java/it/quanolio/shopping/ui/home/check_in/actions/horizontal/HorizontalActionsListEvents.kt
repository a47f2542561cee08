/*
 * Events the fragment pushes on its uiEvents subject: a retry tap after an error, or a tapped
 * action together with its analytics screen.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal

import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class HorizontalActionsListEvents {

    object TryAgainClicked : HorizontalActionsListEvents()
    data class ActionClicked(
        val actionTrigger: ActionTrigger,
        val screen: AnalyticsEvent.ScreenEnum
    ) : HorizontalActionsListEvents()

}
