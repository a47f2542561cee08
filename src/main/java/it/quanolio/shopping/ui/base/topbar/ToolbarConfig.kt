/*
 * Describes how a screen's toolbar looks and behaves: background, title and its colour, back
 * button, custom start and end views, collapse on scroll, and whether to hide it. It is built only
 * through Builder or taken as the shared noOverrides instance. Builder keeps each setting as null
 * until it is set, and build copies only non-null settings, so everything else keeps the class
 * defaults.
 */
package it.quanolio.shopping.ui.base.topbar

import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes

class ToolbarConfig private constructor() {
	
	private var toolbarBackground: Drawable? = null
	/**
	 * Unlike the other settings this is a public var, so it can still change after build,
	 * including on the shared noOverrides instance.
	 */
	var collapseOnScroll: Boolean = false
	@ColorRes
	private var titleColor: Int? = null
	
	private var title: String = ""
	
	private var backButtonType: BackButtonType = BackButtonType.NoBackButton
	
	private var customStartViewData: TopbarCustomViewData? = null
	private var customEndViewData: TopbarCustomViewData? = null
	
	private var hideToolbar: Boolean = false
	
	fun getToolbarBackground(): Drawable? = toolbarBackground
	fun getTitleColor(): Int? = titleColor
	fun getTitle(): String = title
	fun getBackButtonType(): BackButtonType = backButtonType
	fun getCustomStartViewData(): TopbarCustomViewData? = customStartViewData
	fun getCustomEndViewData(): TopbarCustomViewData? = customEndViewData
	fun getHideToolbar(): Boolean = hideToolbar
	
	class Builder {
		private var toolbarBackground: Drawable? = null
		/**
		 * Nullable so that build can skip it when collapseOnScroll() was never called; the result
		 * then keeps false.
		 */
		private var collapseOnScroll: Boolean? = null
		@ColorRes
		private var titleColor: Int? = null
		
		private var title: String? = null
		
		private var backButtonType: BackButtonType? = null
		
		private var hideToolbar: Boolean? = null
		
		private var customStartViewData: TopbarCustomViewData? = null
		private var customEndViewData: TopbarCustomViewData? = null
		
		fun setToolbarBackground(background: Drawable): Builder {
			toolbarBackground = background
			return this
		}
		
		/**
		 * Can only switch collapsing on; the builder has no way to set it back to false.
		 */
		fun collapseOnScroll(): Builder {
			collapseOnScroll = true
			return this
		}
		
		fun setTitleColor(@ColorRes color: Int): Builder {
			titleColor = color
			return this
		}
		
		/**
		 * The parameter name is toastTitle, but the value becomes the toolbar title.
		 */
		fun setTitle(toastTitle: String): Builder {
			title = toastTitle
			return this
		}
		
		fun setBackButtonType(backButtonConfig: BackButtonType): Builder {
			backButtonType = backButtonConfig
			return this
		}
		
		fun setCustomStartView(startViewData: TopbarCustomViewData): Builder {
			customStartViewData = startViewData
			return this
		}
		
		fun setCustomEndView(endViewData: TopbarCustomViewData): Builder {
			customEndViewData = endViewData
			return this
		}
		
		fun hideToolbar(): Builder {
			hideToolbar = true
			return this
		}
		
		/**
		 * Example: a Builder with only setTitle("A") and hideToolbar() called yields title "A",
		 * hideToolbar true, collapseOnScroll false, backButtonType NoBackButton, and no
		 * background, colour or custom views.
		 */
		fun build(): ToolbarConfig {
			val config = ToolbarConfig()
			
			toolbarBackground?.let { config.toolbarBackground = it }
			collapseOnScroll?.let { config.collapseOnScroll = it }
			titleColor?.let { config.titleColor = it }
			title?.let { config.title = it }
			backButtonType?.let { config.backButtonType = it }
			customStartViewData?.let { config.customStartViewData = it }
			customEndViewData?.let { config.customEndViewData = it }
			hideToolbar?.let { config.hideToolbar = it }
			
			
			return config
		}
	}
	
	companion object {
		/**
		 * Renamed for the same reason as in StatusbarConfig: it avoids a clash with
		 * getNoOverrides.
		 */
		@get:JvmName("noOverrides")
		val noOverrides by lazy {
			ToolbarConfig()
		}
		
		fun getNoOverrides(): ToolbarConfig = noOverrides
	}
}
