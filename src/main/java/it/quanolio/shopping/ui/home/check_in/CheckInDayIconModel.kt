package it.quanolio.shopping.ui.home.check_in

/**
 * One day of the weekly card; isCheckIn is 0 when checked in, 1 when missed, 2 when not yet.
 */
data class CheckInDayIconModel(val isCheckIn: Int, val dayName: String) {
    var maxPoints: Int = 0
    var currentPoints: Int = 0
    var animationState: CheckInAnimationState = CheckInAnimationState.NONE

    companion object {
        fun getUnknownMissedCheckedIn() = CheckInDayIconModel(1, "")
        fun getUnknownNotYetCheckedIn() = CheckInDayIconModel(2, "")
    }
}
