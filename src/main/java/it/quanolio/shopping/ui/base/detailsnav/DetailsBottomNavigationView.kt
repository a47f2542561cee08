/*
 * Bottom navigation bar for the details screen, exposing its left arrow, right arrow and middle
 * text button as nullable fields that the details activity reads to set enabled state, visibility
 * and click handlers.
 */
package it.quanolio.shopping.ui.base.detailsnav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import it.quanolio.shopping.R

class DetailsBottomNavigationView : ConstraintLayout {
    var leftArrow: ImageView? = null
    var rightArrow: ImageView? = null
    var middleTextButton: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Runs after whichever constructor was called; attaching the inflated layout to this lets
        // the three lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.details_bottom_navigation, this, true)
        this.leftArrow = findViewById(R.id.details_left_arrow)
        this.rightArrow = findViewById(R.id.details_right_arrow)
        this.middleTextButton = findViewById(R.id.details_middle_button)
    }
}
