/*
 * Contract for a map event bus: events go in through send and come out through toObservable.
 */
package it.quanolio.shopping.ui.map.eventbus

import io.reactivex.Observable

interface ISharedMapEventsBus {

    fun send(sharedMapEvent: SharedMapEvents)

    fun toObservable(): Observable<SharedMapEvents>
}
