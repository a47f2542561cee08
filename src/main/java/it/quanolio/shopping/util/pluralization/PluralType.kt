/*
 * Tells getPluralForm whether to choose a form by count or to use other. Counted exposes only the
 * absolute amount, so -3 is treated as 3.
 */
package it.quanolio.shopping.util.pluralization

import kotlin.math.abs

sealed class PluralType {
    class NonCounted(): PluralType(){
        override fun hashCode(): Int {
            return System.identityHashCode(this)
        }
        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }
    class Counted(private val rawAmount: Int): PluralType() {
        val amount: Int
            get() = abs(rawAmount)
    }
}
