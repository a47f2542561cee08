package it.quanolio.shopping.ui.home.check_in.actions

import e.a.p

/**
 * Card state and one-off clicks travel on separate streams and are pushed through separate
 * methods.
 */
interface ISharedActionCardEventBus {
    fun toCardStateObservable(): p<ActionCardState>
    fun notifyStateChange(newState: ActionCardState)

    fun toEventsObservable(): p<SharedActionCardEvent>
    fun sendEvent(sharedActionCardEvent: SharedActionCardEvent)
}
