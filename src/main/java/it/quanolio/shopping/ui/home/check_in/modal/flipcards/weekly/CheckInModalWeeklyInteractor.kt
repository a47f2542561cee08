/*
 * Builds the weekly row of day icons from points data. Without a limit it makes one icon per
 * calendar day of the current week; with a limit it makes a row of done, missed and pending slots.
 * Dependencies are injected lazily through Koin. The points facade supplies check-in days, regions
 * and per-day points. The time helper supplies week and day boundaries, and the day names provider
 * gives short weekday labels.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import com.mvp.core.base.interactor.BaseInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.ui.home.check_in.CheckInDayIconModel
import it.quanolio.shopping.ui.home.check_in.modal.util.IDayNamesProvider
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK

class CheckInModalWeeklyInteractor : BaseInteractor(), CheckInModalWeeklyContract.Interactor, KoinComponent {
    private val pointsFacade: IPointsFacade by inject()
    private val eventsLogger: IEventsLogger by inject()
    private val dayNamesProvider: IDayNamesProvider by inject()
    private val timeHelper: ITimeHelper by inject()

    /**
     * The label comes from the calendar's weekday. Maximum and current points are both read for
     * the same instant.
     */
    private fun getIconModelForDay(status: Int, calendar: Calendar) = CheckInDayIconModel(status, dayNamesProvider.getDayNameShort(calendar.get(DAY_OF_WEEK))).apply {
        maxPoints = pointsFacade.getRegionVisitsPointsLimitForDay(calendar.time)
        currentPoints = pointsFacade.getRegionVisitsPointsForDay(calendar.time)
    }

    // 0 = checked in, 1 = missed, 2 = not yet checked in
    private fun getNotLimitedCheckInStatus(calendar: Calendar) = when {
        pointsFacade.hasCheckInOn(calendar) -> 0
        calendar.before(timeHelper.getTodayStart()) -> 1
        else -> 2
    }

    override fun getCheckInDaysLimit() = pointsFacade.getWeeklyCheckInsLimit()

    override fun getLimitedCheckinsItems(limit: Int): List<CheckInDayIconModel> {
        val today = timeHelper.getTodayStart()
        val checkinDaysList: MutableList<CheckInDayIconModel> = mutableListOf()
        // One week-start calendar is reused: its time is moved to each check-in day and read at
        // once, so each icon gets status 0 for its own day.
        timeHelper.startOfCurrentWeek().apply {
            pointsFacade.getDaysWithCheckInsInThisWeek().forEach {
                time = it.time
                checkinDaysList.add(getIconModelForDay(0, this))
            }
        }

        // Starts at week start plus the done count plus the unused days (7 minus limit), then adds
        // one missed placeholder at the front for each day still before today. Example: limit 5, 1
        // check-in, today at week start plus 4. The iterator starts at plus 3, adds one missed
        // slot and stops at plus 4.
        var iterator = timeHelper.startOfCurrentWeek().apply { add(DAY_OF_MONTH, checkinDaysList.size + (7 - limit)) }
        while (iterator.before(today)) {
            checkinDaysList.add(0, CheckInDayIconModel.getUnknownMissedCheckedIn())
            iterator = timeHelper.getNextDay(iterator)
        }
        // Pads with pending placeholders up to the limit. If the list is already at or above the
        // limit, the range is empty and nothing is added.
        for (i in checkinDaysList.size until limit) {
            checkinDaysList.add(CheckInDayIconModel.getUnknownNotYetCheckedIn())
        }
        return checkinDaysList
    }

    override fun getNotLimitedCheckinsItems(): List<CheckInDayIconModel> {
        var iterator = timeHelper.startOfCurrentWeek()
        val checkinDaysList: MutableList<CheckInDayIconModel> = mutableListOf()

        // Yields one icon per day from the week start up to, but not including, the start of next
        // week.
        while (iterator.before(timeHelper.startOfNextWeek())) {
            checkinDaysList.add(getIconModelForDay(getNotLimitedCheckInStatus(iterator), iterator))
            iterator = timeHelper.getNextDay(iterator)
        }

        return checkinDaysList
    }

    override fun getRegionCount(): Int {
        return pointsFacade.getRegionsForToday().size
    }

    override fun hasRegionsToday() = pointsFacade.getRegionsForToday().isNotEmpty()

    override fun logDailyPointsClick() {
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_CARD_TODAY_STATUS)
    }
}
