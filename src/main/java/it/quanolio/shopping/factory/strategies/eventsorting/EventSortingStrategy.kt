package it.quanolio.shopping.factory.strategies.eventsorting

import io.realm.OrderedRealmCollection
import it.quanolio.androidsdk.models.Event

/**
 * The stored events in the order the app lists them.
 */
interface EventSortingStrategy {
    fun getAllEvents(): OrderedRealmCollection<Event>
}
