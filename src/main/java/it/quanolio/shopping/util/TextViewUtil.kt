/*
 * Sets text on TextViews: one function fades new text in, the other shows the view for non-blank
 * text or hides it.
 */
package it.quanolio.shopping.util

import android.widget.TextView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

fun TextView.fadeInText(
    newText: String,
    duration: Long? = null
) {
    val shortAnimation = duration
        ?: resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    // Starting from full transparency means the new text is never shown at its final opacity
    // before the fade; with no duration, the system short animation time is used.
    alpha = 0f
    this.text = newText
    this.animate()
        .setDuration(shortAnimation)
        .alpha(1f)
}

fun TextView.setTextAndShowIfNotBlank(text: String?) {
    if (!text.isNullOrBlank()) {
        this.text = text
        show()
    } else {
        gone()
    }
}
