/*
 * Answers check-in questions from stored Realm data: which actions and regions fall on a day or in
 * the current week, how many points region visits earned, what the daily and weekly limits are,
 * and whether a day has a check-in. Each public method gets a window from the injected time helper
 * and hands it to one of three private queries, which filter Action or Region rows by that window.
 * Action queries return rows sorted by created_at, and getDaysWithCheckInsInThisWeek relies on
 * that order.
 */
package it.quanolio.shopping.util.checkin

import io.realm.Realm
import io.realm.RealmResults
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.util.ITimeHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Date

@SuppressWarnings("TooManyFunctions")
class PointsFacade() : IPointsFacade, KoinComponent {

    /**
     * Koin resolves this lazily on first use, as it does timeHelper below.
     */
    private val realm: Realm by inject()

    private val timeHelper: ITimeHelper by inject()

    // action types 1 and 4 by default; 4 is a region visit
    private fun getActionsInPeriod(from: Calendar, to: Calendar, actionTypes: Array<Int> = arrayOf(1, 4)): RealmResults<Action> {
        // Realm's between includes both ends, so an action stamped exactly at from or exactly at
        // to is returned.
        return realm
                .where(Action::class.java)
                .`in`("action_type", actionTypes)
                .between("created_at", from.time, to.time)
                .sort("created_at")
                .findAll()
    }

    private fun getRegionVisitsActionsInPeriod(from: Calendar, to: Calendar): List<Action> {
        return getActionsInPeriod(from, to, arrayOf(4))
    }

    // regions whose start..stop range overlaps the period
    private fun getRegionsInPeriod(from: Calendar, to: Calendar): RealmResults<Region> {
        // Both bounds are inclusive, so a region that stops exactly at from or starts exactly at
        // to still counts.
        return realm
                .where(Region::class.java)
                .lessThanOrEqualTo("start", to.time)
                .greaterThanOrEqualTo("stop", from.time)
                .findAll()
    }

    override fun getActionsForDay(day: Date): List<Action> {
        val from = timeHelper.atStartOfDay(day)
        val to = timeHelper.atEndOfDay(day)
        return getActionsInPeriod(from, to)
    }

    override fun getActionsForToday(): List<Action> {
        return getActionsForDay(Date())
    }

    override fun getDaysWithCheckInsInThisWeek(): List<Calendar> {
        val from = timeHelper.startOfCurrentWeek()
        val to = timeHelper.startOfNextWeek()
        // Because actions arrive sorted, distinctBy keeps the earliest visit of each day of month:
        // visits on Mon at 10:00, Mon at 15:00 and Wed at 09:00 give two Calendars, Mon 10:00 and
        // Wed 09:00.
        return getRegionVisitsActionsInPeriod(from, to)
            .map { action ->
                Calendar.getInstance().apply {
                    time = action.created_at
                }
            }
            .distinctBy { it.get(Calendar.DAY_OF_MONTH) }
    }

    override fun getRegionVisitsPointsForDay(day: Date): Int {
        val from = timeHelper.atStartOfDay(day)
        val to = timeHelper.atEndOfDay(day)
        // Sums the value of the day's type 4 actions, and a day with none gives 0.
        return getRegionVisitsActionsInPeriod(from, to)
                .map { it.value }
                .sum()
    }

    override fun getRegionVisitsPointsLimitForDay(day: Date): Int {
        // Counts every region that overlaps the day, active or not, unlike the weekly limit below.
        return getRegionsForDay(day)
                .map { it.value }
                .sum()
    }

    override fun getRegionVisitsThisWeek(): List<Action> {
        val from = timeHelper.startOfCurrentWeek()
        val to = timeHelper.startOfNextWeek()
        return getRegionVisitsActionsInPeriod(from, to)
    }

    override fun getRegionsForDay(day: Date): List<Region> {
        val from = timeHelper.atStartOfDay(day)
        val to = timeHelper.atEndOfDay(day)
        return getRegionsInPeriod(from, to)
    }

    override fun getRegionsForToday(): List<Region> {
        return getRegionsForDay(Date())
    }

    override fun getRegionsForWeek(): List<Region> {
        val from = timeHelper.startOfCurrentWeek()
        // Ends at endOfWeek, while the week's action queries end at startOfNextWeek.
        val to = timeHelper.endOfWeek()
        return getRegionsInPeriod(from, to)
    }

    /* Only active regions count. If any of them has no weekly limit, the limit is 7,
     * otherwise the highest weekly limit.
     */
    override fun getWeeklyCheckInsLimit(): Int {
        // An empty week skips the first branch, because any() is false, and then falls back to 7
        // through maxOrNull() being null.
        val regions = getRegionsForWeek().filter { region ->
            region.isActive
        }
        return if (regions.any { region -> region.weeklyLimit == null }) {
            7
        } else {
            // In this branch every active region has a limit, so none is dropped: limits 3 and 5
            // give 5.
            val weeklyLimits = regions.mapNotNull { region ->
                val weeklyLimit = region.weeklyLimit
                when (weeklyLimit) {
                    null -> null
                    else -> weeklyLimit
                }
            }
            weeklyLimits.maxOrNull() ?: 7
        }
    }

    override fun hasCheckInOn(day: Calendar): Boolean {
        // Only the instant of day is used, so the helper alone decides where the day starts and
        // ends.
        val from = timeHelper.atStartOfDay(day.time)
        val to = timeHelper.atEndOfDay(day.time)
        return getRegionVisitsActionsInPeriod(from, to).isNotEmpty()
    }

    override fun hasCheckInToday(): Boolean {
        return hasCheckInOn(Calendar.getInstance())
    }

}
