/*
 * Row view that pairs a day-name label with a CheckInIconItem, both taken from its own inflated
 * layout. Each state setter forwards to the icon item and recolors the label. Completed days get
 * the action color, while partial, missed and unknown days get the medium color. Visibility and
 * animation calls pass straight through to the icon item, and this class keeps no state beyond the
 * two child views.
 */
package it.quanolio.shopping.util.checkin

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import it.quanolio.shopping.R

class CheckInListItem : ConstraintLayout {

    private val dayNameTextView: TextView
    /**
     * Bound by inferred type, so the layout must declare this id as a CheckInIconItem, or the cast
     * inside findViewById fails.
     */
    private val checkInIconItem: CheckInIconItem

    fun setDayName(dayName: String) {
        dayNameTextView.text = dayName
    }

    fun setCompletedState() {
        checkInIconItem.setCompletedState()
        dayNameTextView.setTextColor(ContextCompat.getColor(context, R.color.action))
    }

    /**
     * valueTo reaches the icon's progress bar unchanged.
     */
    fun setPartiallyCompletedState(valueTo: Int) {
        checkInIconItem.setPartiallyCompletedState(valueTo)
        dayNameTextView.setTextColor(ContextCompat.getColor(context, R.color.medium))
    }

    fun setMissedState() {
        checkInIconItem.setMissedState()
        dayNameTextView.setTextColor(ContextCompat.getColor(context, R.color.medium))
    }

    fun setUnknownState() {
        checkInIconItem.setUnknownState()
        dayNameTextView.setTextColor(ContextCompat.getColor(context, R.color.medium))
    }

    /**
     * Pure pass-throughs; the label is left as it is.
     */
    fun showProgress() = checkInIconItem.showProgress()

    fun hideProgress() = checkInIconItem.hideProgress()

    fun showImage() = checkInIconItem.showImage()

    fun hideImage() = checkInIconItem.hideImage()

    fun showLoading() = checkInIconItem.showLoading()

    fun hideLoading() = checkInIconItem.hideLoading()

    fun showCheckedInAnimation() = checkInIconItem.showCheckedInAnimation()

    fun showErrorAnimation() = checkInIconItem.showErrorAnimation()

    fun hideAnimation() = checkInIconItem.hideAnimation()

    /**
     * All three constructors repeat the same inflate-then-bind steps, so a renamed id must be
     * changed in each of them.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.check_in_list_item, this)
        dayNameTextView = findViewById(R.id.check_in_text)
        checkInIconItem = findViewById(R.id.check_in_icon)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.check_in_list_item, this)
        dayNameTextView = findViewById(R.id.check_in_text)
        checkInIconItem = findViewById(R.id.check_in_icon)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.check_in_list_item, this)
        dayNameTextView = findViewById(R.id.check_in_text)
        checkInIconItem = findViewById(R.id.check_in_icon)
    }
}
