/*
 * Draws a rounded, elevated card with one action's title, points text and icon, plus an overlay
 * that marks the action done. The constructor inflates the item layout into the card, sets up the
 * press animation, ripple foreground and corner radius, and then caches the child views. The
 * setters and the two state methods only touch those cached views, so each card looks its children
 * up once. showCompletedState and showUncompletedState set clickability, focus, overlay and icon
 * to exactly opposite values, and the adapter calls one of them on every bind.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.adapter

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.ActionIcon
import it.quanolio.shopping.util.dpToPx
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class HorizontalActionsListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val titleTV: TextView
    private val pointsTV: TextView
    private val iconIV: ImageView
    private val doneOverlay: View

    init {
        // Inflating with this card as the root makes the layout's views children of the card,
        // which the findViewById calls below depend on.
        FrameLayout.inflate(context, R.layout.action_vertical_list_item, this)
        stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.lower_elevation_on_press)
        foreground = ContextCompat.getDrawable(context, R.drawable.selectable_item_background)
        // Compat padding reserves room for the shadow, so the elevation changes from the state
        // animator are not clipped.
        useCompatPadding = true
        radius = dpToPx(context, 8)

        titleTV = findViewById(R.id.title)
        pointsTV = findViewById(R.id.points)
        iconIV = findViewById(R.id.icon)
        doneOverlay = findViewById(R.id.done_overlay)
    }

    // An icon that the app doesn't know (null from Gson) shows none.
    fun setIcon(actionIcon: ActionIcon?) =
        iconIV.setImageDrawable(actionIcon?.let { ContextCompat.getDrawable(context, it.iconRes) })

    fun setPointsText(pointsText: String) {
        pointsTV.text = pointsText
    }

    fun setTitle(title: String) {
        titleTV.text = title
    }

    /**
     * The overlay takes the icon's place, and turning clickability and focus off matches the
     * adapter clearing the click listener.
     */
    fun showCompletedState() {
        isClickable = false
        isFocusable = false
        doneOverlay.show()
        iconIV.gone()
    }

    fun showUncompletedState() {
        isClickable = true
        isFocusable = true
        doneOverlay.gone()
        iconIV.show()
    }
}
