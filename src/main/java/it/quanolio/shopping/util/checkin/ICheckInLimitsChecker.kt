/*
 * Contract for daily and weekly check-in limit checks, implemented by CheckInLimitsChecker.
 */
package it.quanolio.shopping.util.checkin

interface ICheckInLimitsChecker {
    fun isDailyRegionVisitsLimitReached(): Boolean

    fun isWeeklyCheckInLimitReachedForAllRegionsToday(): Boolean
}
