/*
 * Models how the toolbar back button appears: hidden, standard, or a custom icon with a tint
 * colour; each visible variant carries its own click listener.
 */
package it.quanolio.shopping.ui.base.topbar

import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

sealed class BackButtonType {
	object NoBackButton : BackButtonType()
	data class DefaultBackButton(val clickListener: View.OnClickListener) : BackButtonType()
	data class CustomBackButton(@DrawableRes val iconRes: Int, @ColorRes val iconTintColor: Int, val clickListener: View.OnClickListener) :
		BackButtonType()
}
