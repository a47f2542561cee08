/*
 * Looks up the first Organization object stored in the given Realm and returns null when none is
 * stored.
 */
package it.quanolio.shopping.repository

import io.realm.Realm
import it.quanolio.androidsdk.models.Organization

class OrganizationRepository(private val realm: Realm) : IOrganizationRepository {
    override fun getOrganization(): Organization? {
        return realm.where(Organization::class.java).findFirst()
    }
}
