/*
 * Returns every stored Event ordered by dateStart, earliest first, as results of a Realm query.
 */
package it.quanolio.shopping.factory.strategies.eventsorting

import io.realm.OrderedRealmCollection
import io.realm.Realm
import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.util.QuanolioRealm

class OldestFirst : EventSortingStrategy {

    override fun getAllEvents(): OrderedRealmCollection<Event> {
        val realm: Realm = QuanolioRealm.getRealm()
        val results = realm.where(Event::class.java)
            .sort("dateStart")
            .findAll()
        return results
    }

}
