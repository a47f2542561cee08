/*
 * Holds the views of the call-to-action row and fills them on bind: the whole container is
 * clickable, and the text shows a title in the action color, a line break, then the plain
 * description.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import it.quanolio.shopping.R

class CallToActionViewHolder : KotlinEpoxyHolder() {
    private val container by bind<FrameLayout>(R.id.container)
    private val callToActionText by bind<TextView>(R.id.call_to_action_text)

    /**
     * Each string is read from resources once per holder, on its first bind.
     */
    private val followMoreShopsTitle by lazy { container.resources.getString(R.string.follow_more_shops_title) }
    private val followMoreShopsDescription by lazy { container.resources.getString(R.string.follow_more_shops_description) }

    /**
     * The listener and the text are reset on every bind, so a recycled holder never keeps the
     * previous row's action or text.
     */
    fun bind(clickAction: () -> Unit) {
        container.setOnClickListener {
            clickAction()
        }
        callToActionText.text = createSpannable(followMoreShopsTitle)
        callToActionText.append("\n")
        callToActionText.append(followMoreShopsDescription)
    }

    private fun createSpannable(text: String): SpannableString {
        val result = SpannableString(text)
        val color = ContextCompat.getColor(container.context, R.color.action)
        // The span covers the whole title, and its exclusive ends keep the appended description
        // out of the color.
        result.setSpan(ForegroundColorSpan(color), 0, text.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }
}
