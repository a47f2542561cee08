/*
 * Binds IOrganizationRepository to OrganizationRepository, taking its Realm from another
 * registration in the Koin graph.
 */
package it.quanolio.shopping.repository.modules

import org.koin.dsl.module
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.repository.OrganizationRepository

/**
 * A koin module to provide [OrganizationRepository]
 */
val orgRepoModule = module {
    // A factory builds a new repository for each injection.
    factory { OrganizationRepository(get()) as IOrganizationRepository }
}
