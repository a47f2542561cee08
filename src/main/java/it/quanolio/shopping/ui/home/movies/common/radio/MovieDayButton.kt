/*
 * Custom checkable chip that inflates a layout with a day text and a date text. It swaps its
 * background drawable and text colors between a checked look and an unchecked look. Constructors
 * that take attributes first read the texts and colors from XML, then inflate and bind. Field
 * initializers run before the constructor bodies, so colors from XML replace the defaults. Setting
 * dateString or dayString updates the text views once they exist, and setChecked changes the look
 * only when the state actually changes.
 */
package it.quanolio.shopping.ui.home.movies.common.radio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import it.quanolio.shopping.R

class MovieDayButton : RelativeLayout, Checkable {

    /**
     * Starts false, which matches the unchecked background and inactive colors that setupView
     * applies, so no initial setChecked(false) is needed.
     */
    private var mChecked = false

    private var mDayTextView: TextView? = null
    private var mDateTextView: TextView? = null

    /**
     * Before inflation the text view is null and the setter only stores the value, and bindView
     * copies it over later.
     */
    var dateString: String? = null
        set(value) {
            field = value
            mDateTextView?.text = field
        }

    var dayString: String? = null
        set(value) {
            field = value
            mDayTextView?.text = field
        }

    private var inactiveTextColor = resources.getColor(R.color.state)
    private var activeTextColor = Color.WHITE

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(attrs)
        setupView()
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        parseAttributes(attrs)
        setupView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        parseAttributes(attrs)
        setupView()
    }

    @SuppressLint("Recycle")
    private fun parseAttributes(set: AttributeSet) {
        // Reads the attributes by index from the styleable array, and each color falls back to the
        // current field value when its attribute is absent.
        val ta = context.obtainStyledAttributes(set, R.styleable.MovieDayButton, 0, 0)
        try {
            dayString = ta.getString(1)

            dateString = ta.getString(0)

            activeTextColor =
                ta.getColor(3, activeTextColor)

            inactiveTextColor =
                ta.getColor(2, inactiveTextColor)
        } finally {
            // Recycled in finally so the typed array is released even when a read throws.
            ta.recycle()
        }
    }

    private fun setCheckedState() {
        setBackgroundResource(R.drawable.day_radio_background_checked)

        mDayTextView?.setTextColor(activeTextColor)
        mDateTextView?.setTextColor(activeTextColor)
    }

    private fun setUnchecked() {
        setBackgroundResource(R.drawable.quanolio_radio_button_background)

        mDayTextView?.setTextColor(inactiveTextColor)
        mDateTextView?.setTextColor(inactiveTextColor)
    }

    /**
     * Order matters here, because the text views exist only after inflateView and bindView needs
     * them.
     */
    private fun setupView() {
        inflateView()
        bindView()

        setBackgroundResource(R.drawable.quanolio_radio_button_background)
    }

    /**
     * Applies the inactive colors and any texts stored before inflation, such as values parsed
     * from XML.
     */
    protected fun bindView() {
        mDateTextView?.setTextColor(inactiveTextColor)
        mDayTextView?.setTextColor(inactiveTextColor)

        mDateTextView?.text = dateString
        mDayTextView?.text = dayString
    }

    protected fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.date_radio_button, this, true)

        // While the button has no parent, rootView is the button itself, so this pads the chip.
        rootView.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_vertical),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_padding_vertical)
        )

        val params =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

        params.setMargins(
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_vertical),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_horizontal),
            context.resources.getDimensionPixelSize(R.dimen.quanolio_chips_margin_vertical)
        )

        // Gives the button its own wrap-content params with the chip margins.
        layoutParams = params

        mDayTextView = findViewById<View>(R.id.day_text) as TextView
        mDateTextView = findViewById<View>(R.id.date_text) as TextView
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun setChecked(checked: Boolean) {
        // Skips redundant calls, so rebinding with an unchanged state does not reset the
        // background.
        if (mChecked != checked) {
            mChecked = checked
            if (mChecked) {
                setCheckedState()
            } else {
                setUnchecked()
            }
        }
    }

    override fun toggle() {
        // Goes through setChecked, so toggling also switches the look.
        isChecked = !mChecked
    }
}
