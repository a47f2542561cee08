/*
 * Converts density-independent pixels to pixels with the context's display density: for example 16
 * dp at density 2.0 gives 32.0.
 */
package it.quanolio.shopping.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.Dimension

fun dpToPx(context: Context, @Dimension(unit = Dimension.DP) dp: Int): Float {
    val r: Resources = context.resources
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        r.displayMetrics
    )
}
