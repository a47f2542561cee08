package it.quanolio.shopping.factory.strategies.signinbackground

import android.graphics.drawable.Drawable

import it.quanolio.shopping.ui.base.topbar.StatusbarConfig

/**
 * Configures how the sign-in screen is displayed
 */
interface SignInScreenConfig {

    /**
     * The [android.content.res.Resources] color.
     */
    val plainTextColor: Int

    /**
     * The [android.content.res.Resources] color.
     */
    val actionTextColor: Int

    /**
     * Color scheme of the status bar icons.
     */
    val statusBarIconColor: StatusbarConfig.StatusIconsColor

    /**
     * Title heading of the signin form
     */
    val title: String

    /**
     * Subtitle of the signin form
     */
    val subtitle: String

    /**
     * Background drawable of the screen
     */
    val background: Drawable?

}
