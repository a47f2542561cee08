/*
 * Draws each day of the weekly check-in card on a CheckInListItem. The day's name is set first,
 * then the state chosen by isCheckIn, then any leftover loading or animation is cleared and the
 * day's animationState is played. checkinsList is swapped as a whole by the caller.
 */
package it.quanolio.shopping.ui.home.check_in

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.util.checkin.CheckInListItem

/**
 * The weekly card's days: a checked-in day shows its share of the day's points (full when all are
 * taken), then the day's pending animation plays.
 */
class CheckInDaysListAdapter : RecyclerView.Adapter<CheckInDaysListAdapter.DayViewHolder>() {
    /**
     * Assigning the list does not refresh the views; the caller has to notify the adapter
     * afterwards.
     */
    var checkinsList: List<CheckInDayIconModel> = listOf()

    override fun getItemCount() = checkinsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DayViewHolder(CheckInListItem(parent.context))

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = checkinsList[position]
        with(holder.item) {
            setDayName(day.dayName)
            when (day.isCheckIn) {
                // The share is an integer percent: 3 of 10 points gives 30. When currentPoints
                // reaches maxPoints the day shows as completed. If both are 0 the comparison is
                // false, so the division is never reached.
                0 -> if (day.currentPoints < day.maxPoints) setPartiallyCompletedState(day.currentPoints * 100 / day.maxPoints) else setCompletedState()
                1 -> setMissedState()
                else -> setUnknownState()
            }
            // Holders are recycled, so a spinner or animation left from the day last bound to this
            // item must be cleared before the new one starts.
            hideLoading()
            hideAnimation()
            when (day.animationState) {
                CheckInAnimationState.SHOW_LOADING -> showLoading()
                CheckInAnimationState.SHOW_SUCCESS -> showCheckedInAnimation()
                CheckInAnimationState.SHOW_FAIL -> showErrorAnimation()
                CheckInAnimationState.NONE -> Unit
            }
        }
    }

    class DayViewHolder(val item: CheckInListItem) : RecyclerView.ViewHolder(item)
}
