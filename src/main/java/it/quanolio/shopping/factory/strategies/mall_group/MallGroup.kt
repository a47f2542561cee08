/*
 * Mall group strategy whose API key may be null and which always permits listing malls.
 */
package it.quanolio.shopping.factory.strategies.mall_group

class MallGroup(private val mallGroupKey: String?) : MallGroupStrategy {

    override val xApiKey: String?
        get() = mallGroupKey

    override fun canListMalls(): Boolean {
        return true
    }
}
