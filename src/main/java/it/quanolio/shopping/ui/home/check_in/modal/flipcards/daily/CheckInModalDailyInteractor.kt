/*
 * Builds today's per-region point status list from the points facade and logs the weekly-card
 * click, with both dependencies injected through Koin. Each region becomes one status model in the
 * facade's order, with its name capitalized and its value carried over. The list is rebuilt from
 * the facade on every read of pointsStatusList and is never cached.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import android.annotation.SuppressLint

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class CheckInModalDailyInteractor : com.mvp.core.base.interactor.BaseInteractor(), CheckInModalDailyContract.Interactor, KoinComponent {
    private val pointsFacade by inject<IPointsFacade>()
    private val eventsLogger by inject<IEventsLogger>()

    // A region counts as checked in when one of the actions has it as its subject.
    @SuppressLint("DefaultLocale")
    private fun getRegionsStatusItems(
            regions: List<Region>,
            actions: List<Action>
    ): List<PointsStatusIconModel> =
            regions.map { region ->
                PointsStatusIconModel(
                        if (actions.any {
                                    // Any single match is enough, so duplicate actions for one
                                    // region still give CHECKED_IN. The search repeats for each
                                    // region, so the cost grows with regions times actions. For
                                    // example, an action with subject_id 7 marks only the region
                                    // with id 7.
                                    it.subject_type == "Region"
                                            && it.subject_id == region.id
                                }) {
                            PointsStatusIconModel.RegionCheckInStatus.CHECKED_IN
                        } else {
                            PointsStatusIconModel.RegionCheckInStatus.NOT_CHECKED_IN
                        },
                        region.name.capitalize(),
                        region.value
                )
            }

    /**
     * Returns a new list on every access. An empty region list from the facade gives an empty
     * list, which the fragment then hides.
     */
    override val pointsStatusList: List<PointsStatusIconModel>
        get() = mutableListOf<PointsStatusIconModel>().also {
            it.addAll(getRegionsStatusItems(
                    pointsFacade.getRegionsForToday(),
                    pointsFacade.getActionsForToday()
            ))
        }


    /**
     * Only logs the click. The presenter does the flip separately after this call.
     */
    override fun logWeeklyPointsClick() {
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_CARD_WEEKLY_STATUS)
    }
}
