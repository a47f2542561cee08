/*
 * Lists the status bar settings, drawables and colors that style the home header, including its
 * check-in button, its other buttons and the opening-hours logo variant.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader

import android.graphics.drawable.Drawable

import it.quanolio.shopping.ui.base.topbar.StatusbarConfig

interface HomeHeaderConfig {
    val homeStatusBarConfig: StatusbarConfig
    val homeHeaderBackground: Drawable
    val homeHeaderCheckInButtonConfig: HeaderButtonConfig
    val homeHeaderButtonsConfig: HeaderButtonConfig
    val homeHeaderPlainTextColor: Int
    val homeHeaderActionTextColor: Int
    val openingHoursLogoType: OpeningHoursLogoType
}
