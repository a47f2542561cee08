/*
 * Pairs a button background drawable with a color resource id for its text.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader

import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes

data class HeaderButtonConfig(
    val background: Drawable,
    @ColorRes val textColor: Int
)
