/*
 * Lists the splash loading indicator choices: multi-color, or a single given color resource.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

import androidx.annotation.ColorRes

sealed class SplashLoadingIndicatorType {

    object MultiColor: SplashLoadingIndicatorType()
    data class SingleColor(@ColorRes val colorRes: Int): SplashLoadingIndicatorType()

}
