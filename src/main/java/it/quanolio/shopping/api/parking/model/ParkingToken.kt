/*
 * Immutable value pairing an access string with a refresh string.
 */
package it.quanolio.shopping.api.parking.model

data class ParkingToken(val access: String,
                        val refresh: String)
