package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.hometab

import android.graphics.drawable.Drawable

/**
 * The background drawn behind the home tab's header.
 */
interface HomeTabHeaderBackground {
    val background: Drawable
}
