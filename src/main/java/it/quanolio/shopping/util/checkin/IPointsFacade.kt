/*
 * Queries for points, regions and actions by a given day, today or this week. The limits checker
 * uses them to compare earned points and region check-ins against their caps.
 */
package it.quanolio.shopping.util.checkin

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region

import java.util.Calendar
import java.util.Date

interface IPointsFacade {
    fun getWeeklyCheckInsLimit(): Int

    fun getRegionVisitsPointsLimitForDay(day: Date): Int

    fun getRegionVisitsPointsForDay(day: Date): Int

    /**
     * CheckInLimitsChecker matches these actions to regions by comparing subject_id with the
     * region id.
     */
    fun getRegionVisitsThisWeek(): List<Action>

    fun getDaysWithCheckInsInThisWeek(): List<Calendar>

    fun getRegionsForDay(day: Date): List<Region>

    fun getRegionsForToday(): List<Region>

    fun getRegionsForWeek(): List<Region>

    fun getActionsForDay(day: Date): List<Action>

    fun getActionsForToday(): List<Action>

    fun hasCheckInOn(day: Calendar): Boolean

    fun hasCheckInToday(): Boolean
}
