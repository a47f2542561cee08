/*
 * Builds a SwipeButton with its text attribute, lays it out at 1000 by 200 pixels inside a
 * FrameLayout, and drags it with a MOVE followed by an UP at the same x. A drag to 300 emits
 * nothing on redeemDialog, while a drag to 990 emits one value.
 */
package it.quanolio.shopping.util.widgets

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import it.quanolio.shopping.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwipeButtonTest {

    private fun swipeButton(): SwipeButton {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.swipe_button_text, "Swipe to redeem").build()
        val button = SwipeButton(context, attrs)
        FrameLayout(context).addView(button)
        button.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        // Layout sets the width to 1000, which is the length a drag is measured against.
        button.layout(0, 0, 1000, 200)
        return button
    }

    /**
     * Both events have the same x, so the UP ends the drag where the MOVE left it. y = 100 is the
     * middle of the 200-pixel height.
     */
    private fun SwipeButton.drag(toX: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 100f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100f, 0))
    }

    @Test
    fun onlyASwipeToTheEndAsksToRedeem() {
        val button = swipeButton()
        // The label set through the attribute sits in the first child of the button's first child,
        // a RelativeLayout.
        assertEquals("Swipe to redeem", ((button.getChildAt(0) as RelativeLayout).getChildAt(0) as TextView).text)
        // test() subscribes a TestObserver that records every value redeemDialog emits.
        val redeems = button.redeemDialog.test()

        // 300 of 1000 falls short of the end, so nothing is emitted.
        button.drag(300f)
        redeems.assertNoValues()

        // 990 of 1000 reaches the end, and exactly one value, 1, is emitted.
        button.drag(990f)
        redeems.assertValues(1)
    }
}
