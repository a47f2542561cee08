/*
 * Holds status bar colour and status icon colour choices. Because the constructor is private,
 * instances come only from Builder or the shared noOverrides instance. Builder copies only the
 * values that were set, so unset fields keep the defaults: a transparent bar colour and no icon
 * colour.
 */
package it.quanolio.shopping.ui.base.topbar

import androidx.annotation.ColorRes

import it.quanolio.shopping.R

class StatusbarConfig private constructor() {
	@ColorRes
	private var statusBarColor: Int = R.color.transparent
	
	/**
	 * Null means no icon colour was chosen.
	 */
	private var statusIconsColor: StatusIconsColor? = null
	
	fun getStatusBarColor(): Int = statusBarColor
	fun getStatusIconsColor(): StatusIconsColor? = statusIconsColor
	
	enum class StatusIconsColor {
		DARK,
		LIGHT
	}
	
	class Builder {
		@ColorRes
		private var statusBarColor: Int? = null
		
		private var statusIconsColor: StatusIconsColor? = null
		
		fun setStatusBarColor(@ColorRes color: Int): Builder {
			statusBarColor = color
			return this
		}
		
		fun setStatusIconsColor(color: StatusIconsColor): Builder {
			statusIconsColor = color
			return this
		}
		
		fun build(): StatusbarConfig {
			val config = StatusbarConfig()
			
			statusBarColor?.let { config.statusBarColor = it }
			statusIconsColor?.let { config.statusIconsColor = it }
			
			return config
		}
	}
	
	companion object {
		/**
		 * Without this rename, the property's JVM getter would be named getNoOverrides and clash
		 * with the explicit function below.
		 */
		@get:JvmName("noOverrides")
		val noOverrides by lazy {
			StatusbarConfig()
		}
		
		fun getNoOverrides(): StatusbarConfig = noOverrides
	}
}
