package it.quanolio.shopping.ui.home.check_in

import androidx.fragment.app.Fragment

/**
 * A side of the flip card, turning it through its parent fragment.
 */
interface IFlippingCard {
    fun flipCard(fragment: Fragment?)
    fun flipCardForCheckIn(fragment: Fragment?)
}

/**
 * During a check-in the card turns only from the front (weekly) side to the back (daily) side.
 */
class FlippingCard : IFlippingCard {
    override fun flipCard(fragment: Fragment?) {
        (fragment as? CardFlipManager)?.flipCard()
    }

    override fun flipCardForCheckIn(fragment: Fragment?) {
        (fragment as? CardFlipManager)?.takeIf { it.isFrontSide() }?.flipCard()
    }
}
