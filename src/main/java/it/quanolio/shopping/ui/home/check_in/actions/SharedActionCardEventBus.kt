package it.quanolio.shopping.ui.home.check_in.actions

import e.a.n0.a
import e.a.n0.b_2
import e.a.p

class SharedActionCardEventBus : ISharedActionCardEventBus {
    private val events: b_2<SharedActionCardEvent> = b_2.e()
    /**
     * Built from ActionCardClosed. notifyStateChange is the only place that pushes a new card
     * state.
     */
    private val state: a<ActionCardState> = a.f(ActionCardState.ActionCardClosed)

    override fun notifyStateChange(newState: ActionCardState) {
        state.onNext(newState)
    }

    override fun toCardStateObservable(): p<ActionCardState> {
        // Returns the backing field itself, so subscribers get exactly what notifyStateChange
        // pushes.
        return state
    }

    override fun sendEvent(sharedActionCardEvent: SharedActionCardEvent) {
        events.onNext(sharedActionCardEvent)
    }

    override fun toEventsObservable(): p<SharedActionCardEvent> {
        return events
    }
}
