/*
 * Provides an Organization; the nullable return covers having none.
 */
package it.quanolio.shopping.repository

import it.quanolio.androidsdk.models.Organization

interface IOrganizationRepository {
    fun getOrganization(): Organization?
}
