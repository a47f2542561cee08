package it.quanolio.shopping.util

import androidx.core.text.HtmlCompat

object HtmlTextHelper {
    /**
     * The HTML as styled text (links stay clickable spans), without the blank lines that closing
     * paragraphs leave at its end.
     */
    fun getPrettyString(html: String): CharSequence =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd()
}
