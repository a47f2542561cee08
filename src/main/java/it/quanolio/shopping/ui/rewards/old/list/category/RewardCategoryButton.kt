/*
 * Provides a chip-style checkable view that shows one category label and lets its background react
 * to the checked state. Every constructor runs setupView, which inflates the label layout into the
 * view, applies chip padding and margins, and sets the background. Setting isChecked stores the
 * flag and refreshes the drawable state, where onCreateDrawableState adds state_checked so a
 * selector background can switch appearance.
 */
package it.quanolio.shopping.ui.rewards.old.list.category

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import it.quanolio.shopping.R

class RewardCategoryButton : RelativeLayout, Checkable {

    /**
     * Setting the name before the layout is inflated only stores it, and bindView pushes the
     * stored value into the label once the text view exists.
     */
    var categoryName: String? = null
        set(value) {
            field = value
            mCategoryTextView?.text = value
        }
    private var mCategoryTextView: TextView? = null

    private var mChecked: Boolean = false

    constructor(context: Context?) : super(context) {
        setupView()
    }

    private fun bindView() {
        mCategoryTextView?.text = categoryName
    }

    private fun inflateView() {
        // Inflated with this view as parent and attached at once, so the label can be found with
        // findViewById below.
        LayoutInflater.from(context).inflate(R.layout.category_radio_button, this, true)
        rootView.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_vertical),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_vertical)
        )
        // Wrap-content size with horizontal margins only, so neighbouring chips are spaced apart
        // sideways but not vertically.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_horizontal),
                0,
                context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_horizontal),
                0
            )
        }


        mCategoryTextView = findViewById(R.id.category_text)


    }

    private fun setupView() {
        inflateView()
        bindView()
        setBackgroundResource(R.drawable.quanolio_radio_button_background)
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        setupView()
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        setupView()
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    /**
     * Single-entry state array merged into the drawable state whenever the view is checked.
     */
    private val checkedStateSet = intArrayOf(
        android.R.attr.state_checked
    )

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the checked state
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState

    }

    override fun setChecked(checked: Boolean) {
        // Only a real change updates the flag, but the drawable state is refreshed on every call,
        // so the background follows mChecked.
        if (mChecked != checked) {
            mChecked = checked
            if (checked) {
                setCheckedState()
            } else {
                setUnchecked()
            }
        }
        refreshDrawableState()
    }

    private fun setUnchecked() {
    }

    private fun setCheckedState() {
    }

    override fun toggle() {
        setChecked(!mChecked)
        refreshDrawableState()
    }
}
