/*
 * Applies a screen's status bar and top bar settings to an activity through configTopBar, the only
 * public entry. It sets layout flags so content draws under the status bar, resets the bar, and
 * applies the status bar color and icon color. Then it sets up the top bar: collapse behaviour,
 * background, and subtype-specific toolbar setup that installs the toolbar as the support action
 * bar. It also turns off the action bar's logo and title and hides or shows the toolbar. The two
 * constructor values are fallbacks used when a config leaves background or icon color null.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig.StatusIconsColor
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configToolbarBackButton
import it.quanolio.shopping.ui.base.topbar.hideToolbar
import it.quanolio.shopping.ui.base.topbar.showToolbar
import it.quanolio.shopping.util.BitFlagsUtil
import it.quanolio.shopping.util.widgets.UIUtils
import it.quanolio.shopping.util.widgets.topbar.TopBar
import it.quanolio.shopping.util.widgets.topbar.TopBar.STATE
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar.CenteredToolbar
import it.quanolio.shopping.util.widgets.topbar.search.SearchTopBar

/**
 * backgroundDrawable is used when ToolbarConfig has no toolbar background, and
 * defaultStatusIconsColor when StatusbarConfig has no icon color.
 */
class TopBarConfig(private val backgroundDrawable: Drawable?,
                   private val defaultStatusIconsColor: StatusIconsColor
) {

    private fun configCenteredToolbar(toolbar: CenteredToolbar,
                                      config: ToolbarConfig,
                                      activity: AppCompatActivity
    ) {
        // Installing the toolbar first means the later supportActionBar calls in configToolBar act
        // on this toolbar.
        activity.setSupportActionBar(toolbar)
        toolbar.apply {
            setCenteredTitle(config.getTitle())
            // Each optional value is applied only when non-null, so a null leaves the toolbar's
            // current value in place.
            config.getTitleColor()?.let(toolbar::setTitleColor)
            config.getCustomStartViewData()?.let(toolbar::setCustomStartView)
            config.getCustomEndViewData()?.let(toolbar::setCustomEndView)
        }

        activity.configToolbarBackButton(toolbar, config.getBackButtonType())
    }

    /**
     * Search toolbars get only action bar installation and the back button; the config's title,
     * title color and custom views are not applied here.
     */
    private fun configSearchToolbar(toolbar: Toolbar,
                                    config: ToolbarConfig,
                                    activity: AppCompatActivity
    ) {
        activity.setSupportActionBar(toolbar)
        activity.configToolbarBackButton(toolbar, config.getBackButtonType())
    }

    private fun configStatusBar(activity: Activity,
                                config: StatusbarConfig
    ) {
        val window = activity.window
        setStatusBarColor(window, activity, config.getStatusBarColor())
        // Icon color falls back to the constructor default when the config gives none.
        UIUtils.setStatusIconsColor(config.getStatusIconsColor() ?: defaultStatusIconsColor,
                window
        )
    }

    private fun configToolBar(bar: TopBar?,
                              activity: AppCompatActivity,
                              config: ToolbarConfig,
                              statusBarColor: Int,
    ) {
        if (bar != null) {
            bar.setCollapsibleOnScroll(config.collapseOnScroll)
            bar.setTopBarBackground(config.getToolbarBackground() ?: backgroundDrawable)

            // The when has no else branch, so any other TopBar subtype gets only the collapse and
            // background settings above.
            when (bar) {
                is CenteredTopBar -> {
                    configCenteredToolbar(bar.getToolbar(),
                                          config,
                                          activity
                    )
                }
                is SearchTopBar -> {
                    configSearchToolbar(bar.toolbar, config, activity)
                }
            }
        }

        // This runs even when bar is null, acting on whatever action bar the activity already has;
        // it does nothing if there is none.
        activity.supportActionBar?.apply {
            setDisplayUseLogoEnabled(false)
            setDisplayShowTitleEnabled(false)
        }

        with(activity) {
            if (config.getHideToolbar()) {
                hideToolbar()
            } else {
                showToolbar()
            }
        }

        // The listener is only registered for collapsing bars. EXPANDED restores the config's
        // status bar color, COLLAPSED switches to semiTransparentStatusbar, and any other state
        // leaves the color unchanged.
        if (config.collapseOnScroll && bar != null) {
            bar.setExpandStateListener{ state ->
                val window = activity.window
                when (state) {
                    STATE.EXPANDED -> {
                        setStatusBarColor(window,
                                activity,
                                statusBarColor
                        )
                    }
                    STATE.COLLAPSED -> {
                        setStatusBarColor(window,
                                activity,
                                R.color.semiTransparentStatusbar
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    private fun drawBelowStatusBar(window: Window) {
        // Both layout flags are combined into one mask, and the decor view is written only when
        // BitFlagsUtil reports that mask as not set.
        if (!BitFlagsUtil.isFlagSet(window.decorView.systemUiVisibility,
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )
        ) {
            with(window) {
                decorView.systemUiVisibility = BitFlagsUtil.setFlag(decorView.systemUiVisibility,
                                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
            }
        }
    }

    private fun setStatusBarColor(window: Window,
                                  activity: Activity,
                                  color: Int
    ) {
        // color must be a color resource ID, because ContextCompat.getColor resolves it against
        // the activity's resources.
        window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    fun configTopBar(bar: TopBar?,
                     activity: AppCompatActivity,
                     statusbarConfig: StatusbarConfig,
                     toolbarConfig: ToolbarConfig
    ) {
        // Order matters: layout flags and reset come first, then the status bar, then the toolbar.
        // The status bar color is passed to configToolBar so the collapse listener can restore it.
        drawBelowStatusBar(activity.window)

        bar?.resetTopBar()

        configStatusBar(activity, statusbarConfig)
        configToolBar(bar, activity, toolbarConfig, statusbarConfig.getStatusBarColor())
    }

}
