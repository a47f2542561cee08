/*
 * Supplies a home tab header background by loading a drawable resource through the application
 * context. It is drawn anchored to the top and stretched horizontally.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.hometab

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

import androidx.core.content.ContextCompat

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

class BitmapHomeHeaderBackground(private val bitmapResource: Int = R.drawable.home_tab_header):
        HomeTabHeaderBackground{

    /**
     * The drawable is resolved on every access, not cached. A resource that is not a
     * BitmapDrawable makes the cast throw ClassCastException.
     */
    override val background: Drawable
        get() = (ContextCompat.getDrawable(QuanolioApplication.getAppContext(), bitmapResource) as
                    BitmapDrawable).apply {
                gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
            }

}
