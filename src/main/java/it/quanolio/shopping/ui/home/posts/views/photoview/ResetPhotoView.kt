package it.quanolio.shopping.ui.home.posts.views.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that zooms while it is pinched and springs back to its own size when the fingers
 * leave it. Each change of scale is reported with the gesture's focus point.
 */
class ResetPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var onScaleChange: ((scaleFactor: Float, focusX: Float, focusY: Float) -> Unit)? = null

    var scale: Float = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            applyScale((scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE), detector.focusX, detector.focusY)
            return true
        }
    })

    fun setOnScaleChangeListener(listener: (scaleFactor: Float, focusX: Float, focusY: Float) -> Unit) {
        onScaleChange = listener
    }

    private fun applyScale(newScale: Float, focusX: Float, focusY: Float) {
        if (newScale == scale) return
        val factor = newScale / scale
        scale = newScale
        pivotX = focusX
        pivotY = focusY
        scaleX = scale
        scaleY = scale
        onScaleChange?.invoke(factor, focusX, focusY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val zoomed = scale != 1f
                applyScale(1f, pivotX, pivotY)
                if (zoomed) return true
            }
        }
        // A single finger that never zoomed is a tap.
        return if (event.pointerCount == 1 && scale == 1f) super.onTouchEvent(event) else true
    }

    private companion object {
        const val MAX_SCALE = 3f
    }
}
