/*
 * A black view that starts fully transparent and fades in or out over whatever lies beneath it.
 */
package it.quanolio.shopping.util.widgets

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mikhaellopez.rxanimation.animate
import it.quanolio.shopping.R

class DimmingView : View {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Starts invisible by alpha, not by visibility, so showDimming only has to animate alpha
        // upward.
        alpha = 0f
        background = ContextCompat.getDrawable(context, R.color.black)
    }

    /**
     * Same setup as the three-argument constructor, but it also passes a style resource to View.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        alpha = 0f
        background = ContextCompat.getDrawable(context, R.color.black)
    }

    /**
     * Visibility changes only after the fade ends, so the view keeps covering the content while it
     * fades. Passing INVISIBLE keeps its layout space, while GONE releases it.
     */
    fun hideDimming(duration: Long = 300, hiddenVisibility: Int = GONE) {
        animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { visibility = hiddenVisibility }
            .animate()
    }

    /**
     * Becomes visible as the animation starts. For example, targetAlpha 0.5 gives a half-dark
     * overlay after 300 ms.
     */
    fun showDimming(duration: Long = 300L, targetAlpha: Float = 1f) {
        animate()
            .withStartAction { visibility = VISIBLE }
            .alpha(targetAlpha)
            .setDuration(duration)
            .animate()
    }
}
