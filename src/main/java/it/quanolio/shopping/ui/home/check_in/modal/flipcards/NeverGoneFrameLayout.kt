/*
 * FrameLayout that refuses to become GONE. When it is set GONE itself, it switches to INVISIBLE
 * and so keeps its place in the layout.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NeverGoneFrameLayout : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This layout never becomes GONE; it is kept INVISIBLE instead
        if (changedView == this && visibility == View.GONE) {
            setVisibility(View.INVISIBLE)
        }
    }
}
