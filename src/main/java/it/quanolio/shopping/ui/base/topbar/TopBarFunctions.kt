/*
 * Extension functions that apply top bar settings to an AppCompatActivity. The back button helper
 * picks a branch for each BackButtonType and sets the matching icon and navigation listener. Full
 * top bar setup is passed to the UI strategy from AppStrategiesFactory.
 */
package it.quanolio.shopping.ui.base.topbar

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.widgets.getTintedDrawable
import it.quanolio.shopping.util.widgets.hideBackButton
import it.quanolio.shopping.util.widgets.showCustomBackButton
import it.quanolio.shopping.util.widgets.showDefaultBackButton
import it.quanolio.shopping.util.widgets.topbar.TopBar

@SuppressLint("PrivateResource")
fun AppCompatActivity.configToolbarBackButton(toolbar: Toolbar, backButtonConfig: BackButtonType) {
	// Using the when as an expression makes the compiler require a branch for every BackButtonType
	// subtype.
	when (backButtonConfig) {
		BackButtonType.NoBackButton -> {
			supportActionBar?.hideBackButton()
			
			//Remove click listener
			toolbar.setNavigationOnClickListener(null)
		}
		
		is BackButtonType.DefaultBackButton -> {
			supportActionBar?.showDefaultBackButton()
			
			//Add click listener
			toolbar.setNavigationOnClickListener(backButtonConfig.clickListener)
		}
		
		is BackButtonType.CustomBackButton -> {
			// If this returns null, the icon is not changed, but the click listener below is still
			// set.
			val tintedDrawable: Drawable? = QuanolioApplication.getAppContext().getTintedDrawable(backButtonConfig.iconRes, backButtonConfig.iconTintColor)
			
			tintedDrawable?.let {
				supportActionBar?.showCustomBackButton(it)
			}
			
			//Add click listener
			toolbar.setNavigationOnClickListener(backButtonConfig.clickListener)
		}
	}.exhaustive
}

fun AppCompatActivity.configTopBar(bar: TopBar?, statusbarConfig: StatusbarConfig, toolbarConfig: ToolbarConfig) {
	// Passes this activity to the factory's uiStrategy together with both configs.
	AppStrategiesFactory.getInstance().uiStrategy.configTopBar(bar, this, statusbarConfig, toolbarConfig)
}

fun AppCompatActivity.hideToolbar() {
	// Does nothing when the activity has no support action bar.
	this.supportActionBar?.hide()
}

fun AppCompatActivity.showToolbar() {
	this.supportActionBar?.show()
}
