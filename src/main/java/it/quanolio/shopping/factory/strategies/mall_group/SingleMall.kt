/*
 * Strategy with a non-null API key that never allows listing malls.
 */
package it.quanolio.shopping.factory.strategies.mall_group

class SingleMall(private val apiKey: String) : MallGroupStrategy {

    override val xApiKey: String
        get() = apiKey

    override fun canListMalls(): Boolean {
        return false
    }
}
