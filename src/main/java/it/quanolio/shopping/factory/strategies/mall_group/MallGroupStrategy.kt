/*
 * Contract that gives an optional API key and says whether malls may be listed.
 */
package it.quanolio.shopping.factory.strategies.mall_group

interface MallGroupStrategy {

    val xApiKey : String?

    fun canListMalls() : Boolean

}
