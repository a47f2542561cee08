/*
 * Drives the daily flip card of the check-in modal. On creation it reads today's check-in regions
 * from the interactor, sets the card title and visit-button text, builds one status icon model per
 * region and hands them to the view. Later updates arrive as ready status models through
 * onCheckInStateUpdate, which records visits first and then reruns the same message, points and
 * binding steps. setRegionsStatuses is the shared final path for both.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.CheckInAnimationState
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel

class CheckInModalDailyPresenter : CheckInModalPresenter<CheckInModalDailyContract.View>(),
    CheckInModalDailyContract.Presenter {

    override fun injectDependencies(): CheckInModalDailyContract.Interactor {
        return CheckInModalDailyContract.Module.interactor()
    }

    /**
     * Both callers rely on this order: next animation state first, then binding the icons, then
     * refreshing the flip button state.
     */
    private fun setRegionsStatuses(regions: List<PointsStatusIconModel>) {
        setNextAnimationState(regions)
        mView?.bindRegionStatuses(regions)
        setFlipCardButtonState()
    }

    private fun getRemainingRemindersMessage(filteredRegions: List<Region>): String {

        // isToday holds when the given list is as long as today's full region list, for example 3
        // of 3. Then only unvisited regions count as remaining; otherwise regions without a
        // next-week-only reminder count.
        val isToday = mInteractor.getRegionsOfDay(TimeHelper().dateNow).size == filteredRegions.size

        val list = filteredRegions.filter {
            if (isToday) !mInteractor.isRegionVisitedToday(it.id) else !isRegionReminderSetForNextWeekOnly(it)
        }

        // Any remaining region picks the reminders-remaining text, while an empty list, including
        // no regions at all, picks the all-set text. The !! means a view must be attached.
        return mView!!.context.getString(if (list.isNotEmpty()) R.string.check_in_today_reminders_remaining else R.string.check_in_all_reminders_set_message)
    }

    override fun getRegionsWithRemindersEnabled(filteredRegions: List<Region>): Int {
        // Counts regions whose notification is on or whose reminder is set for next week only; a
        // region meeting both conditions is counted once.
        return filteredRegions.filter {
            mInteractor.isNotificationEnabled(it)
                || isRegionReminderSetForNextWeekOnly(it)
        }.size
    }

    private fun getPointPluralisedText(points: Int): String {
        return mView!!.getStringFromPlural(R.plurals.total_daily_points_for_day, points)
    }

    override fun injectRouting(): CheckInModalDailyContract.Routing {
        return CheckInModalDailyContract.Module.routing()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        mInteractor.logCardFlipEvent()
        mView?.setupList()
        val filteredRegions = mInteractor.checkInRegionsToday
        adjustMessages(filteredRegions)

        // Only the ids of today's regions that were visited today go into the set passed to
        // mapToList, together with the points limit.
        val regionIconStatusModels = PointsStatusIconModel.mapToList(
            filteredRegions,
            filteredRegions.map { it.id }.filter { mInteractor.isRegionVisitedToday(it) }.toSet(),
            mInteractor.regionVisitsPointsLimit
        )
        val todayPoints = mInteractor.getRegionVisitsPointsForDay(TimeHelper().dateNow)
        mView?.setTotalPointsToday(getPointPluralisedText(todayPoints))
        mView?.setFlipCardButtonText(R.string.check_in_all_regions_today)
        setRegionsStatuses(regionIconStatusModels)

        // With no regions today the flip button is hidden and the expanded bottom padding is
        // turned off.
        if (filteredRegions.isEmpty()) {
            mView?.hideFlipCardButton()
            mView?.setExpandedBottomPadding(false)
        }
    }

    private fun adjustMessages(filteredRegions: List<Region>) {
        val message = getRemainingRemindersMessage(filteredRegions)
        mView?.setCardTitle(message)
        // Regions still lacking a reminder: 4 regions with 3 reminders gives 1, and 4 with 1 gives
        // 3.
        val remainingRegionsQty = filteredRegions.size - getRegionsWithRemindersEnabled(filteredRegions)

        // Only a count of exactly 1 uses the formatted message with the number; 0, negative counts
        // and counts above 1 use the generic visit text.
        if (remainingRegionsQty > 1 || remainingRegionsQty <= 0) {
            mView?.setButtonVisitMessage(mView!!.context.getString(R.string.check_in_today_visit_to_get_points))
        } else {
            mView?.setButtonVisitMessage(String.format(mView!!.context.getString(R.string.check_in_today_visit_to_get_points_message), remainingRegionsQty))
        }
    }

    override fun onCheckInStateUpdate(pointsStatusIconModels: List<PointsStatusIconModel>) {
        setNextAnimationState(pointsStatusIconModels)

        // Visits are saved before adjustMessages runs, so the remaining-reminders check already
        // sees the new check-ins as visited.
        pointsStatusIconModels.forEach {
            if (it.checkInStatus == PointsStatusIconModel.RegionCheckInStatus.CHECKED_IN) {
                mInteractor.setRegionVisitedToday(it.id)
            }
        }

        // Every id must resolve to a region; the !! throws if the interactor returns null for one.
        val regions = pointsStatusIconModels.map { pointsStatusIconModel ->
            mInteractor.getRegionById(pointsStatusIconModel.id)!!
        }

        adjustMessages(regions)

        setPointsTextIfNeeded(pointsStatusIconModels)

        mView?.setTotalPointsToday(getPointPluralisedText(getPointsTotal(pointsStatusIconModels)))
        // setRegionsStatuses sets the animation state a second time from the same models.
        setRegionsStatuses(pointsStatusIconModels)
    }

    private fun isRegionReminderSetForNextWeekOnly(region: Region): Boolean {
        // True only when the region is not set for today, has notifications enabled and is active
        // next week.
        return mInteractor.isNotSetForToday(region.id) && mInteractor.isNotificationEnabled(region.id) && mInteractor.isRegionActiveNextWeek(region)
    }
}
