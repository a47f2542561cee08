/*
 * Registers AuthFacadeAdapter as a Koin factory, giving each injection a new instance.
 */
package it.quanolio.shopping.auth

import org.koin.dsl.module

val authAdapterModule = module {
    factory<IAuthFacadeAdapter> { AuthFacadeAdapter() }
}
