/*
 * Compound view that inflates a layout holding an icon, a determinate progress bar, an
 * indeterminate spinner and a Lottie animation, and draws one day's check-in state. The state
 * setters change the progress value, the icon drawable and its tint together. The show and hide
 * pairs each toggle one child, so callers combine them to build what is shown. All three
 * constructors inflate the same layout and bind the same four children, so every field is set
 * before any setter can run.
 */
package it.quanolio.shopping.util.checkin

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback

import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.UIUtils
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class CheckInIconItem : ConstraintLayout {

    private val imageView: ImageView

    private val progressBar: ProgressBar

    private val progressBarIndeterminate: ProgressBar

    /**
     * Shared by the check and error animations; each setAnimation call replaces whichever
     * animation was loaded before.
     */
    private val stateAnimation: LottieAnimationView

    /**
     * Passes imageView and a color resource id to UIUtils; the state setters call this only after
     * swapping in the new drawable.
     */
    private fun setItemColor(@ColorRes colorId: Int) = UIUtils.tintImageDrawable(imageView, colorId)

    private fun changeAnimationColor() {
        // The double wildcard key path matches every layer of the loaded composition.
        val keyPath = KeyPath("**")

        val callback: LottieValueCallback<ColorFilter> =
            object : LottieValueCallback<ColorFilter>() {
                // Returns the same filter for every frame, so each layer is painted in the state
                // color while keeping its own alpha.
                override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>?): ColorFilter =
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.state), PorterDuff.Mode.SRC_ATOP)
            }
        stateAnimation.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    }

    /**
     * Fills the progress bar to 100 and swaps in the check icon, tinted with the state color.
     */
    fun setCompletedState() {
        val completeCheckIcon = context.getDrawable(R.drawable.checkin_no_circle)

        progressBar.progress = 100
        progressBar.progress = 100
        imageView.setImageDrawable(completeCheckIcon)
        setItemColor(R.color.state)
    }

    /**
     * valueTo goes straight to the progress bar, which clamps it to its range. The icon is
     * replaced with a transparent drawable, so only the partial progress is visible.
     */
    fun setPartiallyCompletedState(valueTo: Int) {
        progressBar.progress = valueTo
        imageView.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Leaves the bar at 0 and shows the missed icon in the medium color.
     */
    fun setMissedState() {
        val missedIcon = context.getDrawable(R.drawable.missed_checkin_no_circle)

        progressBar.progress = 100
        progressBar.progress = 0
        imageView.setImageDrawable(missedIcon)
        setItemColor(R.color.medium)
    }

    /**
     * Matches the missed state except for the icon drawable.
     */
    fun setUnknownState() {
        val unknownIcon = context.getDrawable(R.drawable.no_checkin_no_circle)

        progressBar.progress = 100
        progressBar.progress = 0
        imageView.setImageDrawable(unknownIcon)
        setItemColor(R.color.medium)
    }

    /**
     * Each toggle touches one child only and leaves progress, icon and tint as they were.
     */
    fun showProgress() = progressBar.show()

    fun hideProgress() = progressBar.gone()

    fun showImage() = imageView.show()

    fun hideImage() = imageView.gone()

    fun showLoading() = progressBarIndeterminate.show()

    fun hideLoading() = progressBarIndeterminate.gone()

    /**
     * Loads and plays the check animation, then recolors all of its layers in the state color.
     */
    fun showCheckedInAnimation() {
        stateAnimation.show()
        stateAnimation.setAnimation(R.raw.check)
        stateAnimation.playAnimation()
        changeAnimationColor()
    }

    /**
     * No color callback is added here, so the error animation keeps the colors of its own file.
     */
    fun showErrorAnimation() {
        stateAnimation.show()
        stateAnimation.setAnimation(R.raw.error)
        stateAnimation.playAnimation()
    }

    fun hideAnimation() = stateAnimation.gone()

    /**
     * Inflating with this as the parent must come before findViewById, because the four children
     * only exist once the layout is attached.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.check_in_icon_item, this)
        imageView = findViewById(R.id.check_in_image)
        progressBar = findViewById(R.id.check_in_progressbar)
        progressBarIndeterminate = findViewById(R.id.check_in_progressbar_indeterminate)
        stateAnimation = findViewById(R.id.animation)
    }

    /**
     * Used when the view is declared in an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.check_in_icon_item, this)
        imageView = findViewById(R.id.check_in_image)
        progressBar = findViewById(R.id.check_in_progressbar)
        progressBarIndeterminate = findViewById(R.id.check_in_progressbar_indeterminate)
        stateAnimation = findViewById(R.id.animation)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.check_in_icon_item, this)
        imageView = findViewById(R.id.check_in_image)
        progressBar = findViewById(R.id.check_in_progressbar)
        progressBarIndeterminate = findViewById(R.id.check_in_progressbar_indeterminate)
        stateAnimation = findViewById(R.id.animation)
    }
}
