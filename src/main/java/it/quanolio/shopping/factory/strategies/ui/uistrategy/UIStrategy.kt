/*
 * Defines the contract each UI strategy supplies: splash and shop-list settings, reward and post
 * list items, top bar and reward-list header setup, and home header styling. Screens ask the
 * strategy for view holders and configured views, so each implementation decides their look.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.posts.listitem.PostContract
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardItemClickListener
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewHolder
import it.quanolio.shopping.util.widgets.topbar.TopBar
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

interface UIStrategy {

    val splashScreenConfig: SplashScreenConfig
    val shopListViewType: ShopListViewType

    /**
     * Returns a holder for a reward row created for parent. The exclusive variant below takes the
     * same inputs.
     */
    fun getRewardListItem(parent: ViewGroup, listener: RewardItemClickListener): RewardViewHolder
    fun getRewardExclusiveListItem(
        parent: ViewGroup,
        listener: RewardItemClickListener
    ): RewardViewHolder

    /**
     * topBar is nullable, so implementations must handle a screen that has no top bar.
     */
    fun configTopBar(
        topBar: TopBar?,
        activity: AppCompatActivity,
        statusbarConfig: StatusbarConfig,
        toolbarConfig: ToolbarConfig
    )

    /**
     * Returns a TextView tied to the given toolbar, with listener passed in for clicks.
     */
    fun configRewardListHeader(
        toolbar: CenteredTopBar.CenteredToolbar,
        listener: View.OnClickListener
    ): TextView

    /**
     * contextSubject is an RxJava subject that can emit Context values to the returned post view.
     */
    fun getPostListItem(parent: ViewGroup, contextSubject: PublishSubject<Context>): PostContract.View

    /**
     * This is a function rather than a property, so an implementation may build a new config on
     * each call.
     */
    fun homeHeaderConfig(): HomeHeaderConfig
}
