/*
 * Answers the header presenter's data and logging requests using dependencies injected lazily
 * through Koin: an events logger, the organization repository and the app strategies factory.
 */
package it.quanolio.shopping.ui.home.top.content_header

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeContentHeaderInteractor : com.mvp.core.base.interactor.BaseInteractor(), HomeContentHeaderContract.Interactor,
    KoinComponent {

    private val eventsLogger: IEventsLogger by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val strategiesFactory: AppStrategiesFactory by inject()

    override fun logSearchClick(screen: AnalyticsEvent.ScreenEnum) = eventsLogger.logSearchClicked(screen)

    override fun logSelectMallClick() {
        // Mall selector taps are logged as a generic click event.
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_MALL_SELECTOR)
    }

    override fun canListMalls(): Boolean = strategiesFactory.mallGroupStrategy.canListMalls()

    /**
     * Falls back to an empty string when the repository has no organization, so the header shows
     * blank text rather than failing.
     */
    override fun getCurrentMallName(): String = organizationRepository.getOrganization()?.name ?: ""

}
