/*
 * A value describing a region's check-in status, name and points for an icon; animationState
 * defaults to NONE when omitted.
 */
package it.quanolio.shopping.ui.home.check_in

data class PointsStatusIconModel(
    val checkInStatus: RegionCheckInStatus,
    val regionName: String,
    val regionPoints: Int,
    val animationState: CheckInAnimationState = CheckInAnimationState.NONE
) {
    enum class RegionCheckInStatus {
        CHECKED_IN, NOT_CHECKED_IN
    }
}
