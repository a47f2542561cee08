/*
 * Shows one row per region with its name, a pluralized points count and a check-in icon, and fades
 * each row to match its animation state. `updatePointsStatuses` replaces the whole list and
 * rebinds every row. The list size picks one layout for all rows. On each bind the row first gets
 * its completed or unknown styling, then its alpha fade, and on success the icon's check-in
 * animation also plays.
 */
package it.quanolio.shopping.ui.home.check_in

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import it.quanolio.shopping.R
import it.quanolio.shopping.util.checkin.CheckInIconItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

class PointsTodayAdapter : RecyclerView.Adapter<PointsTodayAdapter.PointsStatusItem>() {

    /**
     * Starts empty, so `getItemCount` is 0 until `updatePointsStatuses` is called.
     */
    private var regionList = listOf<PointsStatusIconModel>()
    private val TYPE_VERTICAL = 1
    private val TYPE_HORIZONTAL = 2

    /**
     * Animates from the view's current alpha to the target over the platform's short animation
     * time. Because holders are recycled, each bind sets alpha explicitly so a row dimmed for
     * loading does not stay dimmed when reused.
     */
    private fun animateAlpha(view: View, targetAlpha: Float) {
        view.animate()
                .setDuration(view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .alpha(targetAlpha)
                .start()
    }

    override fun getItemCount() = regionList.size

    // More than two regions are laid out vertically, otherwise horizontally
    override fun getItemViewType(position: Int) =
            if (regionList.size > 2) TYPE_VERTICAL else TYPE_HORIZONTAL

    /**
     * A full refresh is needed because the view type depends on list size: going from 2 to 3
     * regions switches every row from the horizontal to the vertical layout.
     */
    fun updatePointsStatuses(pointStatusList: List<PointsStatusIconModel>) {
        regionList = pointStatusList
        notifyDataSetChanged()
    }

    /**
     * `index` must be within `regionList`, which `getItemCount` guarantees for calls from
     * `RecyclerView`.
     */
    override fun onBindViewHolder(holder: PointsStatusItem, index: Int) {
        val viewModel = regionList[index]
        holder.setPointsStatusViewModelName(viewModel.regionName)
        holder.setPointsStatusViewModelValue(viewModel.regionPoints)

        // Every status other than `CHECKED_IN` falls back to the unknown state. Both branches also
        // reset the text colour, which keeps a recycled row from keeping its old colour.
        if (viewModel.checkInStatus == PointsStatusIconModel.RegionCheckInStatus.CHECKED_IN) {
            holder.setCompletedState()
        } else {
            holder.setUnknownState()
        }

        // Only `SHOW_LOADING` dims the row, to 0.4. Every other state restores full opacity, and
        // only `SHOW_SUCCESS` also plays the check-in animation.
        when (viewModel.animationState) {
            CheckInAnimationState.NONE -> animateAlpha(holder.itemView, 1.0f)
            CheckInAnimationState.SHOW_LOADING -> animateAlpha(holder.itemView, 0.4f)
            CheckInAnimationState.SHOW_FAIL -> animateAlpha(holder.itemView, 1.0f)
            CheckInAnimationState.SHOW_SUCCESS -> {
                animateAlpha(holder.itemView, 1.0f)
                holder.showCheckedInAnimation()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsStatusItem {
        // Every view type other than `TYPE_HORIZONTAL` inflates the vertical layout.
        return if (viewType == TYPE_HORIZONTAL) {
            PointsStatusItem(LayoutInflater.from(parent.context).inflate(
                    R.layout.points_status_item_horizontal, parent, false
            ))
        } else {
            PointsStatusItem(LayoutInflater.from(parent.context).inflate(
                    R.layout.points_status_item_vertical, parent, false
            ))
        }
    }

    /**
     * Looks up its three child views once, so binding only sets their contents.
     */
    inner class PointsStatusItem(val view: View) : RecyclerView.ViewHolder(view) {
        private val regionNameTextView: TextView = view.findViewById(R.id.region_name)
        private val regionValueTextView: TextView = view.findViewById(R.id.region_points)
        private val checkInIconItem: CheckInIconItem = view.findViewById(R.id.region_status_icon)

        fun hideLoading() = checkInIconItem.hideLoading()

        fun setCompletedState() {
            checkInIconItem.setCompletedState()
            regionValueTextView.setTextColor(ContextCompat.getColor(view.context, R.color.action))
        }

        fun setPointsStatusViewModelName(regionName: String) {
            regionNameTextView.text = regionName
        }

        fun setPointsStatusViewModelValue(points: Int) {
            // For example, 5 points gives "5 " followed by whatever word `Plural.points` returns
            // for a count of 5.
            regionValueTextView.text = "$points ${Plural.points(PluralType.Counted(points))}"
        }

        fun setUnknownState() {
            checkInIconItem.setUnknownState()
            regionValueTextView.setTextColor(ContextCompat.getColor(view.context, R.color.medium))
        }

        fun showCheckedInAnimation() = checkInIconItem.showCheckedInAnimation()

        fun showLoading() = checkInIconItem.showLoading()
    }
}
