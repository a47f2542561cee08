/*
 * Chooses how the opening-hours area shows a logo: no logo, or a drawable resource id meant for a
 * portrait or a landscape layout.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader

import androidx.annotation.DrawableRes

sealed class OpeningHoursLogoType {
    object NoLogo : OpeningHoursLogoType()
    data class PortraitLogo(@DrawableRes val logoRes: Int) : OpeningHoursLogoType()
    data class LandscapeLogo(@DrawableRes val logoRes: Int) : OpeningHoursLogoType()
}
