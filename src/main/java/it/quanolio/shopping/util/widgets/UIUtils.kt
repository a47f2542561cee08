/*
 * Stateless helpers that change views directly. They give ConstraintLayouts a cropped background
 * or a clamped image ratio, set system UI visibility flags, tint drawables and Lottie animations,
 * and write a count badge into a menu icon layer. Colour resource ids are resolved through the
 * application context, except in the Lottie helper, which uses the view's own context. The
 * drawable helpers cast to LayerDrawable or BitmapDrawable and look up fixed layer ids, so the
 * drawable resources must have that structure.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.util.BitFlagsUtil

object UIUtils {
    fun addAspectRatioKeepingBackgroundToConstraintLayout(viewGroup: ConstraintLayout,
                                                          drawable: Drawable?) {

        // The ImageView is added at index 0 so it draws under every other child. CENTER_CROP fills
        // the layout while keeping the drawable's proportions and crops whatever overflows.
        val background = ImageView(viewGroup.context)

        background.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            setImageDrawable(drawable)
        }

        viewGroup.addView(background, 0)

        // The layout's own background is cleared so only the cropped image shows behind the
        // children.
        viewGroup.background = null
    }

    /**
     * Calculate keepAspectRatio string if dimensions are positive
     * @param actualWidth actual image width
     * @param actualHeight actual image height
     * @return a capped value from 1:1 to 3:1
     */
    fun getCappedAspectRatioString(actualWidth: Int, actualHeight: Int): String {
        // The width/height ratio is clamped to the range 1 to 3. For example, 800x200 gives 4.0,
        // returned as "3.0"; 300x600 gives 0.5, returned as "1.0"; 600x400 gives "1.5". If either
        // dimension is zero or negative, the result is "1.0".
        return if (actualWidth > 0 && actualHeight > 0) "${(3f)
                .coerceAtMost((1f).coerceAtLeast(actualWidth.toFloat() / actualHeight))}"
        else "${1.0}"
    }

    fun hideSystemUI(window: Window) {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val visibility = // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
        val decorView = window.decorView
        // Assigning this value replaces every flag already set, including
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set by `setStatusIconsColor`.
        decorView.systemUiVisibility = visibility
    }

    fun setAspectRatioForImage(layout: ConstraintLayout?,
                               imageView: ImageView,
                               actualHeight: Int,
                               actualWidth: Int) {

        val ratio = getCappedAspectRatioString(actualWidth, actualHeight)

        // The constraints of the layout's current children are cloned, only the image's dimension
        // ratio is changed, and `applyTo` writes them back. Height comes before width in this
        // method's parameters but is passed second to `getCappedAspectRatioString`.
        val constraintSet = ConstraintSet().apply { clone(layout) }

        constraintSet.setDimensionRatio(imageView.id, ratio)

        constraintSet.applyTo(layout)
    }

    fun setDrawableLayerColorFilter(imageView: ImageView, @ColorRes color: Int) {
        // The image must be a LayerDrawable holding a BitmapDrawable with id
        // `R.id.bitmapDrawable`, or a cast fails. SRC_ATOP keeps the bitmap's alpha and replaces
        // its colour with `c`.
        val layerDrawable = imageView.drawable as LayerDrawable

        val frameLayerDrawable = layerDrawable.findDrawableByLayerId(R.id.bitmapDrawable) as BitmapDrawable

        val c = ContextCompat.getColor(QuanolioApplication.getAppContext(), color)

        frameLayerDrawable.setColorFilter(c, PorterDuff.Mode.SRC_ATOP)
    }

    fun setMenuDrawableCount(context: Context?, menuItem: MenuItem, count: String?) {
        val icon = menuItem.icon as LayerDrawable

        val badgeImageDrawable = icon.findDrawableByLayerId(R.id.ic_group_count)

        // An existing CountDrawable in the badge layer is reused; otherwise a new one is created.
        // `mutate` runs before the layer is replaced so the change does not spread to other users
        // of the same icon's shared state.
        val badge = if (badgeImageDrawable is CountDrawable) {
            badgeImageDrawable
        } else {
            CountDrawable(context)
        }

        badge.count = count

        icon.mutate()

        icon.setDrawableByLayerId(R.id.ic_group_count, badge)
    }

    /**
     * Set status bar icons to light or dark drawables if supported by api. Set status bar color
     * to dark primary if not.
     * @param window the window to use
     */
    fun setStatusIconsColor(statusIconsColor: StatusbarConfig.StatusIconsColor, window: Window) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. LIGHT icons means clearing that flag
        // and DARK means setting it, and the flag is written only when its state differs. Only
        // that bit changes, and any other enum value does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (statusIconsColor) {
                StatusbarConfig.StatusIconsColor.LIGHT -> {
                    if (BitFlagsUtil.isFlagSet(window.decorView.systemUiVisibility, View
                                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                        window.decorView.systemUiVisibility = BitFlagsUtil.unsetFlag(
                                window.decorView
                                        .systemUiVisibility, View
                                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                }

                StatusbarConfig.StatusIconsColor.DARK -> {
                    if (!BitFlagsUtil.isFlagSet(window.decorView.systemUiVisibility, View
                                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                        window.decorView.systemUiVisibility = BitFlagsUtil.setFlag(window
                                .decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                }

                else -> {
                }
            }
        } else {
            // Below API 23 the icon colour cannot be changed, so the status bar background is set
            // to the primary dark colour instead.
            window.statusBarColor = ContextCompat.getColor(QuanolioApplication.getAppContext(),
                    R.color.colorPrimaryDark)
        }
    }

    fun tintImageDrawable(imageView: ImageView, @ColorRes color: Int) {
        ImageViewCompat.setImageTintList(imageView,
                ColorStateList.valueOf(ContextCompat.getColor(QuanolioApplication.getAppContext(), color)))
    }

    fun tintLottieAnimation(lottieAnimationView: LottieAnimationView, @ColorRes color: Int) {
        //get color from resources
        val colorFilter = SimpleColorFilter(ContextCompat.getColor(lottieAnimationView.context, color))

        //keypath = "**" - define all path
        lottieAnimationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER,
                object : SimpleLottieValueCallback<ColorFilter> {
                    // The key path "**" matches every layer, and the same filter is returned for
                    // every frame, so every colour in the animation is replaced.
                    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>?): ColorFilter {
                        return colorFilter
                    }
                })
    }
}
