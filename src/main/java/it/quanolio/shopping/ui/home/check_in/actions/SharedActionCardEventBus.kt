/*
 * Backs the bus with RxJava subjects. Events go through a `PublishSubject`, so subscribers get
 * only events sent after they subscribe. Card state uses a `BehaviorSubject` that replays the
 * latest state to each new subscriber.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class SharedActionCardEventBus : ISharedActionCardEventBus {
    private val events: PublishSubject<SharedActionCardEvent> = PublishSubject.create()
    /**
     * Starts closed, so a subscriber that arrives before any `notifyStateChange` receives
     * `ActionCardClosed` at once.
     */
    private val state: BehaviorSubject<ActionCardState> = BehaviorSubject.createDefault(ActionCardState.ActionCardClosed)

    override fun notifyStateChange(newState: ActionCardState) {
        state.onNext(newState)
    }

    override fun toCardStateObservable(): Observable<ActionCardState> {
        return state
    }

    override fun sendEvent(sharedActionCardEvent: SharedActionCardEvent) {
        events.onNext(sharedActionCardEvent)
    }

    override fun toEventsObservable(): Observable<SharedActionCardEvent> {
        return events
    }
}
