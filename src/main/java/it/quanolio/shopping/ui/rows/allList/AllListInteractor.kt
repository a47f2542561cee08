/*
 * Forwards search-click analytics for a given screen to an events logger.
 */
package it.quanolio.shopping.ui.rows.allList

import com.mvp.core.base.interactor.BaseInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.IEventsLogger

class AllListInteractor : BaseInteractor(),
    AllListContract.Interactor, KoinComponent {

    /**
     * Koin's inject resolves the logger lazily, on the first logSearchClicked call.
     */
    private val eventLogger: IEventsLogger by inject()

    override fun logSearchClicked(screenEnum: ScreenEnum) {
        eventLogger.logSearchClicked(screenEnum)
    }
}
