/*
 * A ViewPager that neither intercepts nor handles touch events, so swiping never changes page and
 * only code can.
 */
package it.quanolio.shopping.util.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = false

    override fun onInterceptTouchEvent(event: MotionEvent) = false

}
