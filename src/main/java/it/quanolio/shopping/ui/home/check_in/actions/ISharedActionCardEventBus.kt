/*
 * Two shared channels: the card's open or closed state, and one-off events such as action clicks,
 * each with a publisher and an observable.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import io.reactivex.Observable

interface ISharedActionCardEventBus {
    fun toCardStateObservable(): Observable<ActionCardState>
    fun notifyStateChange(newState: ActionCardState)

    fun toEventsObservable(): Observable<SharedActionCardEvent>
    fun sendEvent(sharedActionCardEvent: SharedActionCardEvent)
}
