/*
 * Top bar variant that inflates a layout holding a CenteredToolbar and the background holder, then
 * hands the toolbar to callers for titles, colours and custom side views. Both constructors do the
 * same inflation and lookups, which must finish before any base method reads backgroundHolder.
 * resetTopBar clears the base state first and then the toolbar's title, custom views and
 * navigation listener.
 */
package it.quanolio.shopping.util.widgets.topbar.centered

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.TopbarCustomViewData
import it.quanolio.shopping.util.widgets.topbar.TopBar

class CenteredTopBar : TopBar {

    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.centered_top_bar_layout, this)
        centeredToolbar = findViewById(R.id.centered_toolbar)
        backgroundHolder = findViewById(R.id.topbar_background_holder)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.centered_top_bar_layout, this)
        centeredToolbar = findViewById(R.id.centered_toolbar)
        backgroundHolder = findViewById(R.id.topbar_background_holder)
    }

    /**
     * Satisfies the abstract base property; reading it before a constructor assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var backgroundHolder: ConstraintLayout

    private lateinit var centeredToolbar: CenteredToolbar

    fun getToolbar(): CenteredToolbar = centeredToolbar

    override fun resetTopBar() {
        super.resetTopBar()
        centeredToolbar.resetToolbar()
    }



    /**
     * Toolbar that shows its title in its own TextView between two FrameLayout slots. Its minimum
     * height follows the theme's actionBarSize when that attribute resolves. Content insets are
     * zeroed so the slots can reach the toolbar's edges.
     */
    class CenteredToolbar : Toolbar {

        private lateinit var titleTextView: TextView

        private lateinit var customStartLayout: FrameLayout
        private lateinit var customEndLayout: FrameLayout

        constructor(context: Context) : super(context) {
            ViewGroup.inflate(context, R.layout.centered_toolbar_layout, this)
            titleTextView = findViewById(R.id.centered_toolbar_title)
            customStartLayout = findViewById(R.id.centered_toolbar_start_layout)
            customEndLayout = findViewById(R.id.centered_toolbar_end_layout)
            val actionbarSizeTv = TypedValue()
            // If the attribute does not resolve, the minimum height is left unchanged.
            if (context.theme.resolveAttribute(
                    R.attr.actionBarSize,
                    actionbarSizeTv, true
                )
            ) {
                minimumHeight = TypedValue.complexToDimensionPixelSize(actionbarSizeTv.data, resources.displayMetrics)
            }
            setContentInsetsAbsolute(0, 0)
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            ViewGroup.inflate(context, R.layout.centered_toolbar_layout, this)
            titleTextView = findViewById(R.id.centered_toolbar_title)
            customStartLayout = findViewById(R.id.centered_toolbar_start_layout)
            customEndLayout = findViewById(R.id.centered_toolbar_end_layout)

            val actionbarSizeTv = TypedValue()
            if (context.theme.resolveAttribute(
                    R.attr.actionBarSize,
                    actionbarSizeTv, true
                )
            ) {
                minimumHeight = TypedValue.complexToDimensionPixelSize(actionbarSizeTv.data, resources.displayMetrics)
            }
            setContentInsetsAbsolute(0, 0)
            // Reads index 0 of the CenteredToolbar styleable as the initial title, then recycles
            // the typed array.
            context.obtainStyledAttributes(attrs, R.styleable.CenteredToolbar).also {
                setCenteredTitle(it.getText(0))
            }.recycle()

        }

        /**
         * Takes a string resource id; an id with no string makes getString throw
         * Resources.NotFoundException.
         */
        fun setCenteredTitle(titleRes: Int) {
            titleTextView.text = context.getString(titleRes)
        }

        fun setCenteredTitle(title: CharSequence?) {
            titleTextView.text = title
        }


        /**
         * Inflates with this toolbar as parent but not attached, so the slot adds it; a click
         * listener is set only when the data carries one.
         */
        private fun inflateExtraView(data: TopbarCustomViewData): View =
            LayoutInflater.from(context).inflate(data.layoutRes, this, false).apply {
                data.clickListener?.let { clickListener ->
                    setOnClickListener {
                        clickListener()
                    }
                }
            }


        /**
         * Each setter empties its slot first, so a slot holds at most one custom view.
         */
        fun setCustomEndView(extraViewData: TopbarCustomViewData) {
            customEndLayout.removeAllViews()
            customEndLayout.addView(inflateExtraView(extraViewData))
        }

        /**
         * A view that already has a parent makes addView throw IllegalStateException.
         */
        fun setCustomEndView(extraView: View) {
            customEndLayout.removeAllViews()
            customEndLayout.addView(extraView)
        }

        fun setCustomStartView(extraViewData: TopbarCustomViewData) {
            customStartLayout.removeAllViews()
            customStartLayout.addView(inflateExtraView(extraViewData))
        }

        fun setCustomStartView(extraView: View) {
            customStartLayout.removeAllViews()
            customStartLayout.addView(extraView)
        }

        private fun removeAddedViews() {
            titleTextView.text = ""
            // Any exception while emptying the slots is swallowed, so the reset continues.
            try {
                arrayOf(customStartLayout, customEndLayout).asList().forEach {
                    it.removeAllViews()
                }
            } catch (t: Throwable) {
            }
        }

        fun resetToolbar() {
            // Clears the Toolbar's built-in title, which is separate from the centered
            // titleTextView.
            title = ""
            removeAddedViews()
            setNavigationOnClickListener(null)
        }

        fun setTitleColor(@ColorRes textColorRes: Int) {
            // Resolves a colour resource id, not a raw colour value.
            titleTextView.setTextColor(ContextCompat.getColor(context, textColorRes))
        }

    }

}
