package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.auth.AuthFacade

/**
 * Tracking runs while the current guest allows third-party data. With no guest stored yet it
 * runs, as a new guest allows it by default.
 */
fun shouldTrack(): Boolean = AuthFacade.getCurrentGuest()?.allowThirdPartyData ?: true
