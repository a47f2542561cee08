/*
 * Implements the bus on an RxJava BehaviorSubject, which passes each sent event to every current
 * subscriber.
 */
package it.quanolio.shopping.ui.map.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SharedMapEventsBus : ISharedMapEventsBus {

    /**
     * A BehaviorSubject also replays the latest event to each new subscriber.
     */
    private val subject: BehaviorSubject<SharedMapEvents> = BehaviorSubject.create<SharedMapEvents>()

    override fun send(sharedMapEvent: SharedMapEvents) {
        subject.onNext(sharedMapEvent)
    }

    override fun toObservable(): Observable<SharedMapEvents> {
        return subject
    }
}
