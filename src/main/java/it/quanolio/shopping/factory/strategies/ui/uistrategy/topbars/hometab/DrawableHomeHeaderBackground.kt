package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.hometab

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import it.quanolio.shopping.QuanolioApplication

/**
 * The header background from a drawable or colour resource, built again on each read.
 */
class DrawableHomeHeaderBackground(private val drawableResource: Int) : HomeTabHeaderBackground {
    override val background: Drawable
        get() = ContextCompat.getDrawable(QuanolioApplication.getAppContext(), drawableResource)!!
}
