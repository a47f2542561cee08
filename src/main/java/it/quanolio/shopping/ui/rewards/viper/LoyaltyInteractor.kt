/*
 * Implements the loyalty interactor as a pass-through. Screen start, stop and search-click logging
 * go to the injected events logger, and the first-login attempt goes to the auth adapter with the
 * caller's Context.
 */
package it.quanolio.shopping.ui.rewards.viper

import android.content.Context
import com.mvp.core.base.interactor.BaseInteractor
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.ui.rewards.util.IRewardsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoyaltyInteractor : BaseInteractor(),
    LoyaltyContract.Interactor,
    KoinComponent {

    // region Private

    private val api: IQuanolioApi by inject()
    /**
     * Koin resolves these lazily on first use, so a missing definition fails at the first call,
     * not when the interactor is constructed.
     */
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val rewardsFacade: IRewardsFacade by inject()
    private val eventsFacadeLogger: IEventsLogger by inject()

    // endregion

    override fun logStarted(screen: ScreenEnum) {
        eventsFacadeLogger.logScreenStarted(screen)
    }

    override fun logStopped(screen: ScreenEnum) {
        eventsFacadeLogger.logScreenStopped(screen)
    }

    override fun attemptFirstLoginAction(context: Context) {
        authFacadeAdapter.attemptFirstLoginAction(context)
    }

    override fun logSearchClick(screen: ScreenEnum) {
        eventsFacadeLogger.logSearchClicked(screen)
    }
}
