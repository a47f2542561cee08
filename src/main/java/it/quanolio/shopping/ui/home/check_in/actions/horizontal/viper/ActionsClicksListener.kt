package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

/**
 * Told by the action cards' adapter when the user taps a card that is not yet completed.
 */
interface ActionsClicksListener {
    fun onActionClicked(clickedTrigger: ActionTrigger)
}
