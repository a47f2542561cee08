/*
 * Returns every stored Event ordered by dateStart, latest first, as results of a query on the
 * realm from QuanolioRealm.
 */
package it.quanolio.shopping.factory.strategies.eventsorting

import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.Sort
import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.util.QuanolioRealm

class NewestFirst : EventSortingStrategy {

    override fun getAllEvents(): OrderedRealmCollection<Event> {
        val realm: Realm = QuanolioRealm.getRealm()
        // findAll gives live Realm results, so later writes to Event show up in the returned
        // collection.
        val results = realm.where(Event::class.java)
            .sort("dateStart", Sort.DESCENDING)
            .findAll()
        return results
    }

}
