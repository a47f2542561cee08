package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

/**
 * Keeps the pre-splash background and shows the multi-colour indicator.
 */
class DefaultSplashScreenConfig : SplashScreenConfig {
    override val splashBackground: SplashBackgroundType
        get() = SplashBackgroundType.KeepPreSplash
    override val splashLoadingIndicatorType: SplashLoadingIndicatorType
        get() = SplashLoadingIndicatorType.MultiColor
}
