/*
 * Logs the logged-in analytics event and reports whether demographic data is still incomplete,
 * using a repository injected through Koin. checkDemographics turns the list of dynamic fields
 * into their values and checks them for null: values [a, null] give true, while an empty list
 * gives false.
 */
package it.quanolio.shopping.ui.signup.holder

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.manager.demographics.IDemographicsRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

class SignInSignUpActivityInteractor : BaseInteractor(), SignInSignUpActivityContract.Interactor,
        KoinComponent {

    /**
     * Resolved by Koin lazily, on first access.
     */
    private val demographicsRepository by inject<IDemographicsRepository>()

    /**
     * Sent as a click event of type LOGGED_IN.
     */
    override fun logLoggedIn() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.LOGGED_IN)
    }

    // True when at least one dynamic demographic field has no value yet
    override fun checkDemographics(): Single<Boolean> = demographicsRepository
        .getDynamicDemographics()
        .map { it.map { field -> field.value } }
        .map { it.any { value -> value == null } }
}
