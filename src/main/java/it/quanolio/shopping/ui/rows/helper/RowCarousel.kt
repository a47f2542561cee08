/*
 * A full-width Epoxy carousel row with nested scrolling turned off and no snap helper.
 */
package it.quanolio.shopping.ui.rows.helper

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(saveViewState = true, autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class RowCarousel @JvmOverloads constructor(
    context: Context
) : Carousel(context) {

    init {
        setNestedScrollingEnabled(false)
    }

    /**
     * Returning null means no snapping between items.
     */
    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory? = null
}
