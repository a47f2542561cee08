/*
 * Binds a region header row: the name text, a check-in icon tinted by status, and an expand arrow
 * whose rotation follows the adapter's expanded state. On rows that have a description, a click
 * toggles expansion through the overridden toggleExpansion, which also re-animates the arrow, and
 * then reports the new state to the caller's callback.
 */
package it.quanolio.shopping.ui.qr.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.UIUtils

class QRRegionHeaderViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>?>?) : ExpandableViewHolder(view, adapter, true) {

    private val regionName by lazy { itemView.findViewById<TextView>(R.id.region_name) }
    private val toggleIcon by lazy { itemView.findViewById<ImageView>(R.id.expand_toggle_icon) }
    private val checkInStatusIcon by lazy { itemView.findViewById<ImageView>(R.id.check_in_status_icon) }

    /**
     * Asks the adapter rather than the item, so the answer reflects the current expansion at this
     * holder's position.
     */
    private fun isExpanded(): Boolean = mAdapter.isExpanded(flexibleAdapterPosition)

    /**
     * Animates to 0 degrees when expanded and to 180 when collapsed, starting from the current
     * rotation, so repeated calls settle on the same angle.
     */
    private fun updateToggleArrow() {
        toggleIcon.animate()
                .rotation(
                        if (isExpanded())
                            0f
                        else 180f)
    }

    fun bind(qrRegionItem: QRRegionsListItem, clickAction: (QRRegionsListItem, Boolean) -> Unit) {
        regionName.text = qrRegionItem.name
        // Only a null description hides the arrow and disables clicks; an empty or blank string
        // still gets an expandable header.
        if (qrRegionItem.description == null) {
            toggleIcon.gone()
            // A recycled header must not keep the previous region's listener.
            itemView.setOnClickListener(null)
        } else {
            toggleIcon.show()
            // The toggle runs before the callback, so the callback receives the state after
            // expanding or collapsing.
            itemView.setOnClickListener {
                // Toggle the expansion when item is clicked on view
                toggleExpansion()
                // Call the action
                clickAction(qrRegionItem, isExpanded())
            }
        }

        // A recycled holder gets its arrow reset to match the adapter's state for this position.
        updateToggleArrow()

        if (qrRegionItem.isCheckedIn) {
            checkInStatusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.checkin))
            UIUtils.tintImageDrawable(checkInStatusIcon, R.color.action)
        } else {
            checkInStatusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.no_checkin))
            UIUtils.tintImageDrawable(checkInStatusIcon, R.color.medium)
        }
    }

    /**
     * Wraps the base toggle so the arrow is updated after the adapter has changed the expansion
     * state.
     */
    override fun toggleExpansion() {
        super.toggleExpansion()
        updateToggleArrow()
    }

}
