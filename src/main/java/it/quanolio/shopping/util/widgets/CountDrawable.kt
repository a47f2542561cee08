/*
 * The badge is sized from the drawable's current bounds on every draw, so it scales with the icon.
 * Setting count redraws it through invalidateSelf.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

/**
 * The count badge of a menu icon: a filled circle in the top right corner with the count in it.
 * A blank or null count draws nothing.
 */
class CountDrawable(context: Context?) : Drawable() {

    var count: String? = null
        set(value) {
            field = value
            invalidateSelf()
        }

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // With no context, the badge uses a built-in color instead of R.color.action.
        color = context?.let { ContextCompat.getColor(it, R.color.action) } ?: 0xFF1E6FD9.toInt()
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
    }
    private val textBounds = Rect()

    override fun draw(canvas: Canvas) {
        val text = count
        if (text.isNullOrBlank()) return
        // A quarter of the shorter side: a 96 by 64 icon gives radius 16, a circle 32 wide that
        // touches the top and right edges.
        val radius = bounds.width().coerceAtMost(bounds.height()) / 4f
        val centerX = bounds.right - radius
        val centerY = bounds.top + radius
        canvas.drawCircle(centerX, centerY, radius, badgePaint)
        // The text size is 1.4 times the radius, so 22.4 for a radius of 16.
        textPaint.textSize = radius * 1.4f
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // drawText takes a baseline, so adding half the text height moves the digits down to sit
        // around the circle's center.
        canvas.drawText(text, centerX, centerY + textBounds.height() / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        badgePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the circle takes the filter; the text keeps its own color.
        badgePaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
