package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

/**
 * The splash screen's background and loading indicator.
 */
interface SplashScreenConfig {
    val splashBackground: SplashBackgroundType
    val splashLoadingIndicatorType: SplashLoadingIndicatorType
}
