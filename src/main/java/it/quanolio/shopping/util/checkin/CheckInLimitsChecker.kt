/*
 * Answers two limit questions, using today's date from the time provider and data from the points
 * facade. The first asks whether today's region-visit points have reached the daily cap. The
 * second asks whether every region active today has used up its weekly check-in quota.
 */
package it.quanolio.shopping.util.checkin

import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider

class CheckInLimitsChecker(
    private val timeProvider: ITimeProvider,
    private val pointsFacade: IPointsFacade
) : ICheckInLimitsChecker {

    override fun isDailyRegionVisitsLimitReached(): Boolean {
        val currentDate = timeProvider.getToday().time

        val regionVisitsPointsLimit = pointsFacade.getRegionVisitsPointsLimitForDay(currentDate)
        val regionVisitsPoints = pointsFacade.getRegionVisitsPointsForDay(currentDate)

        // Reached once earned points equal or exceed the cap, so a cap of 0 counts as reached at
        // once.
        return regionVisitsPointsLimit <= regionVisitsPoints
    }

    override fun isWeeklyCheckInLimitReachedForAllRegionsToday(): Boolean {

        val thisWeekRegionCheckIns = pointsFacade.getRegionVisitsThisWeek()

        val currentDayCheckInsAvailability = pointsFacade.getRegionsForToday()

        val todayCheckInsAvailability = currentDayCheckInsAvailability.filter {
            it.isActive
        }

        // all is true on an empty list, so a day with no active regions counts as limit reached. A
        // region without a weekly limit makes the result false. For example, a limit of 3 with 3
        // matching check-ins is reached.
        val checkInLimitReached = todayCheckInsAvailability.all {
            val weeklyLimit = it.weeklyLimit

            if (weeklyLimit == null) {
                false
            } else {
                val regionCheckInsCount = thisWeekRegionCheckIns.count { checkIn -> checkIn.subject_id == it.id }

                regionCheckInsCount >= weeklyLimit
            }
        }

        return checkInLimitReached
    }
}
