package it.quanolio.shopping.ui.home.check_in

/**
 * The fragment holding the flip card, turned by the cards on its two sides.
 */
interface CardFlipManager {
    fun flipCard()
    fun isFrontSide(): Boolean
}
