/*
 * Supplies this app's strategy choices by extending ProfileFactory and overriding only the map,
 * sign-in screen, tracking, UI, bottom navigation and shop details providers; all other providers
 * keep the inherited defaults. Each overridden property is a getter that builds a new object on
 * every read, so nothing is cached between reads. Sign-in and home header drawables and strings
 * are resolved from the application context at the moment they are read. The constructor is
 * private, so the factory is reached only through getInstance.
 */
package it.quanolio.shopping.factory

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.MapBottomNavigation
import it.quanolio.shopping.factory.strategies.map.MapStrategy
import it.quanolio.shopping.factory.strategies.map.MapsPeople
import it.quanolio.shopping.factory.strategies.shops.MapsPeopleShopMap
import it.quanolio.shopping.factory.strategies.signinbackground.DefaultSignInScreenConfig
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.AdformTracking
import it.quanolio.shopping.factory.strategies.tracking.AggregateTracker
import it.quanolio.shopping.factory.strategies.tracking.FacebookTracking
import it.quanolio.shopping.factory.strategies.tracking.FirebaseTracking
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.factory.strategies.ui.DefaultUiStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.UIStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HeaderButtonConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.OpeningHoursLogoType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashBackgroundType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashLoadingIndicatorType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.TopBarConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.hometab.BitmapHomeHeaderBackground
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * App-specific strategies on top of the defaults of [ProfileFactory].
 */
class AppStrategiesFactory private constructor(): ProfileFactory() {
    /**
     * Replaces the inherited WebMap default; a new MapsPeople is created on each access.
     */
    override val mapStrategy: MapStrategy
        get() = MapsPeople()

    /**
     * The anonymous subclass keeps every DefaultSignInScreenConfig member except background and
     * title, which load their resources through the application context each time they are read.
     */
    override val signInScreenConfig: SignInScreenConfig
        get() = object : DefaultSignInScreenConfig() {
            override val background: Drawable?
                get() = ContextCompat.getDrawable(QuanolioApplication.getAppContext(), R.drawable.splash_bg)

            override val title: String
                get() =  QuanolioApplication.getAppContext().getString(R.string.welcome_title)
        }

    /**
     * Adds a third AdformTracking entry to the Facebook and Firebase trackers that ProfileFactory
     * uses; the three are wrapped in a new AggregateTracker on each access.
     */
    override val trackingStrategy: TrackingStrategy
        get() = AggregateTracker(listOf(FacebookTracking(), FirebaseTracking(), AdformTracking(1160475, "")))

    override val uiStrategy: UIStrategy
        get() = object : DefaultUiStrategy() {
            // Builds a TopBarConfig with the action color as a flat background and light status
            // icons as the default, then delegates to it with the caller's bar, activity and
            // configs. The bar may be null and is passed on unchanged.
            override fun configTopBar(
                bar: TopBar?,
                activity: AppCompatActivity,
                statusbarConfig: StatusbarConfig,
                toolbarConfig: ToolbarConfig
            ) {
                val topBarConfig = TopBarConfig(
                    backgroundDrawable = ColorDrawable(ContextCompat.getColor(activity, R.color.action)),
                    defaultStatusIconsColor = StatusbarConfig.StatusIconsColor.LIGHT
                )
                topBarConfig.configTopBar(bar, activity, statusbarConfig, toolbarConfig)
            }

            // Splash uses an aspect-ratio image background and a single-color white loading
            // indicator; both are given as resource IDs, not as resolved drawables or colors.
            override val splashScreenConfig: SplashScreenConfig
                get() = object : SplashScreenConfig {
                    override val splashBackground: SplashBackgroundType
                        get() = SplashBackgroundType.AspectRatioImage(R.drawable.splash_background)
                    override val splashLoadingIndicatorType: SplashLoadingIndicatorType
                        get() = SplashLoadingIndicatorType.SingleColor(R.color.white)
                }

            // Returns a fresh anonymous config on each call. Its text color properties are color
            // resource IDs such as R.color.white, while the button backgrounds are ColorDrawables
            // built from colors already resolved through the application context.
            override fun homeHeaderConfig(): HomeHeaderConfig {
                return object: HomeHeaderConfig {
                    override val homeHeaderBackground: Drawable
                        get() = BitmapHomeHeaderBackground().background
                    override val homeHeaderActionTextColor: Int
                        get() = R.color.white
                    override val homeHeaderPlainTextColor: Int
                        get() = R.color.white
                    /**
                     * Regular header buttons and the check-in button are configured identically: a
                     * white ColorDrawable background with the action color resource as the second
                     * argument.
                     */
                    override val homeHeaderButtonsConfig: HeaderButtonConfig
                        get() = HeaderButtonConfig(
                            ColorDrawable(ContextCompat.getColor(QuanolioApplication.getAppContext(), R.color.white)),
                            R.color.action
                        )
                    override val homeHeaderCheckInButtonConfig: HeaderButtonConfig
                        get() = HeaderButtonConfig(
                            ColorDrawable(ContextCompat.getColor(QuanolioApplication.getAppContext(), R.color.white)),
                            R.color.action
                        )
                    /**
                     * Light status icons are paired with a semi-transparent status bar color on
                     * the home screen.
                     */
                    override val homeStatusBarConfig: StatusbarConfig
                        get() = StatusbarConfig.Builder()
                            .setStatusIconsColor(StatusbarConfig.StatusIconsColor.LIGHT)
                            .setStatusBarColor(R.color.semiTransparentStatusbar)
                            .build()
                    override val openingHoursLogoType: OpeningHoursLogoType
                        get() = OpeningHoursLogoType.NoLogo
                }
            }
        }

    /**
     * Narrows the return type to MapBottomNavigation, so the click and collect Realm lookup in
     * ProfileFactory never runs for this factory.
     */
    override val bottomNavigationStrategy: MapBottomNavigation
        get() = MapBottomNavigation()

    override val shopDetailsStrategy: MapsPeopleShopMap
        get() = MapsPeopleShopMap()

    companion object {
        private var INSTANCE: AppStrategiesFactory? = null

        // Creates the instance on the first call and returns that same instance on later calls;
        // the !! cannot fail because INSTANCE is assigned just before whenever it was null.
        fun getInstance(): AppStrategiesFactory {
            if (INSTANCE == null) {
                INSTANCE = AppStrategiesFactory()
            }
            return INSTANCE!!
        }
    }
}
