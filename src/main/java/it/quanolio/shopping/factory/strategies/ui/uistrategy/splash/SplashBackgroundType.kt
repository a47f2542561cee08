/*
 * Lists the splash background choices: keep the pre-splash background, or show a given drawable
 * resource.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

import androidx.annotation.DrawableRes

sealed class SplashBackgroundType {

    object KeepPreSplash: SplashBackgroundType()
    data class AspectRatioImage(@DrawableRes val backgroundRes: Int): SplashBackgroundType()

}
