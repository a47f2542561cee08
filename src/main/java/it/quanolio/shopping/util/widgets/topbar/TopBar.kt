/*
 * Base app bar that reports when its background holder scrolls out of view, reporting EXPANDED or
 * COLLAPSED only when the state changes. Both constructors record the status bar's top inset, and
 * the offset listener adds it to the scroll offset before comparing with the holder height.
 * Subclasses supply backgroundHolder, and it must be assigned before resetTopBar, the scroll flags
 * or the background are touched.
 */
package it.quanolio.shopping.util.widgets.topbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class TopBar : AppBarLayout {

    /**
     * Stays 0 until window insets are dispatched, so until then collapse is judged on the scroll
     * offset alone.
     */
    internal var topInsets = 0

    /*
     * Fare il listener sull'offset per vedere se è visibile a schermo e se si mostra la topbar intera oppure no
     */

    private var stateListener: OnOffsetChangedListener? = null
    /**
     * Last reported state; starting at EXPANDED means the first callback fires only once the bar
     * collapses.
     */
    private var state: STATE = STATE.EXPANDED

    constructor(context: Context) : super(context) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            topInsets = insets.systemWindowInsetTop
            insets
        }
    }

    open fun resetTopBar() {
        removeOnOffsetChangedListener(stateListener)
        stateListener = null
        state = STATE.EXPANDED
        setTopBarBackground(null)
        setCollapsibleOnScroll(false)
    }

    protected abstract var backgroundHolder: ConstraintLayout

    /**
     * The cast throws ClassCastException unless the holder's params are AppBarLayout.LayoutParams;
     * with the flags set, the holder scrolls away with content, returns on any downward scroll and
     * snaps fully open or closed.
     */
    fun setCollapsibleOnScroll(collapsible: Boolean) {
        if (collapsible) {
            (backgroundHolder.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        } else {
            (backgroundHolder.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
        }
    }

    /**
     * Example: holder height 168, topInsets 24, offset -144 gives 168 >= 168, so COLLAPSED; offset
     * -100 gives 124, so EXPANDED. A null action still installs a listener that tracks state
     * silently.
     */
    fun setExpandStateListener(expandChangeAction: ((STATE) -> Unit)?) {
        removeOnOffsetChangedListener(stateListener)
        stateListener = OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (isShown) {
                if (abs(verticalOffset) + topInsets >= backgroundHolder.height) {
                    if (state != STATE.COLLAPSED) {
                        state = STATE.COLLAPSED
                        expandChangeAction?.invoke(state)
                        return@OnOffsetChangedListener
                    }
                }

                if (abs(verticalOffset) + topInsets < backgroundHolder.height) {
                    if (state != STATE.EXPANDED) {
                        state = STATE.EXPANDED
                        expandChangeAction?.invoke(state)
                    }
                }
            }
        }
        stateListener?.let { addOnOffsetChangedListener(it) }
    }

    fun setTopBarBackground(drawable: Drawable?) {
        backgroundHolder.background = drawable
    }

    enum class STATE {
        EXPANDED, COLLAPSED
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            topInsets = insets.systemWindowInsetTop
            insets
        }
    }

}
