/*
 * Supplies the app's baseline look: detailed list items for posts and rewards, the home header
 * palette, a white top bar with dark status icons, an alphabetical shop list and the default
 * splash screen. Every value is built when it is requested and never cached, so callers get new
 * drawables and config objects on each call or property read. Because the class is open, a
 * subclass can override single choices and inherit the rest.
 */
package it.quanolio.shopping.factory.strategies.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.uistrategy.UIStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HeaderButtonConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.OpeningHoursLogoType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.post.PostItemFactory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.reward.RewardItemFactory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.DefaultSplashScreenConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.TopBarConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.hometab.DrawableHomeHeaderBackground
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.prize.PointsAndIcon
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.posts.listitem.PostContract
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewHolder
import it.quanolio.shopping.util.widgets.topbar.TopBar
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

/**
 * Holds no state of its own; each override only picks a factory view type, a color resource, an
 * enum value or a config object.
 */
open class DefaultUiStrategy : UIStrategy {
    override fun getPostListItem(parent: ViewGroup,
                                 parentOnDestroy: PublishSubject<Context>): PostContract.View {
        // Post rows use the detailed layout, and the parent's destroy subject is passed unchanged
        // to the factory.
        return PostItemFactory.createView(PostItemFactory.ViewType.DETAILED, parent, parentOnDestroy)
    }

    override fun getRewardListItem(parent: ViewGroup,
                                   rewardItemClickListener: RewardItemClickListener): RewardViewHolder {
        return RewardItemFactory.createView(RewardItemFactory.ViewType.DETAILED,
                parent, rewardItemClickListener)
    }

    /**
     * Exclusive rewards differ from ordinary ones only in the view type passed to the same
     * factory.
     */
    override fun getRewardExclusiveListItem(parent: ViewGroup,
                                            rewardItemClickListener: RewardItemClickListener): RewardViewHolder {
        return RewardItemFactory.createView(RewardItemFactory.ViewType.DETAILED_EXCLUSIVE, parent, rewardItemClickListener)
    }

    override fun configRewardListHeader(prizeToolbar: CenteredTopBar.CenteredToolbar, listener: View.OnClickListener): TextView {
        // Hands the prize toolbar to a new PointsAndIcon helper and returns the TextView that it
        // configures.
        return PointsAndIcon().configHeader(prizeToolbar, listener)
    }

    override fun homeHeaderConfig(): HomeHeaderConfig {

        // An anonymous object whose getters run on every read, so each access to a drawable
        // property creates a new instance.
        return object : HomeHeaderConfig {

            override val homeHeaderBackground: Drawable
                get() = DrawableHomeHeaderBackground(R.color.light20).background

            /**
             * The text color properties return color resource ids, not resolved color values.
             */
            override val homeHeaderPlainTextColor: Int
                get() = R.color.black

            override val homeHeaderActionTextColor: Int
                get() = R.color.action

            /**
             * These getters resolve colors and drawables through the application context, since no
             * activity is available here; plain header buttons get a white fill paired with the
             * action color resource.
             */
            override val homeHeaderButtonsConfig: HeaderButtonConfig
                get() = HeaderButtonConfig(
                        ColorDrawable(ContextCompat.getColor(QuanolioApplication.getAppContext(),
                                R.color.white)), R.color.action)

            /**
             * The check-in button reverses that scheme: its drawable comes from the
             * action_gradient resource and is paired with white, and the !! makes a null drawable
             * throw when this property is read.
             */
            override val homeHeaderCheckInButtonConfig: HeaderButtonConfig
                get() = HeaderButtonConfig(
                        ContextCompat.getDrawable(QuanolioApplication.getAppContext(),
                                R.color.action_gradient)!!, R.color.white)

            /**
             * Dark status icons on the light20 bar keep them visible against the light header.
             */
            override val homeStatusBarConfig: StatusbarConfig
                get() = StatusbarConfig.Builder().setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                        .setStatusBarColor(R.color.light20)
                        .build()

            /**
             * No logo is shown next to the opening hours in the home header.
             */
            override val openingHoursLogoType: OpeningHoursLogoType
                get() = OpeningHoursLogoType.NoLogo
        }
    }

    override fun configTopBar(bar: TopBar?, activity: AppCompatActivity, statusbarConfig: StatusbarConfig, toolbarConfig: ToolbarConfig) {
        // Uses the activity to resolve white into a drawable, then lets TopBarConfig apply it
        // together with the caller's status bar and toolbar configs, which are passed through
        // unchanged.
        val config = TopBarConfig(ColorDrawable(ContextCompat.getColor(activity,
                R.color.white)), StatusbarConfig.StatusIconsColor.DARK)
        config.configTopBar(bar, activity, statusbarConfig, toolbarConfig)
    }

    /**
     * By default, shops are listed alphabetically.
     */
    override val shopListViewType: ShopListViewType
        get() = ShopListViewType.SHOPS_ALPHABETICAL

    /**
     * A new default splash config is created on every read.
     */
    override val splashScreenConfig: SplashScreenConfig
        get() = DefaultSplashScreenConfig()

}
