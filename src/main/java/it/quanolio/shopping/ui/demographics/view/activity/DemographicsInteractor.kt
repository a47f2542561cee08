/*
 * Loads the demographic fields still to be asked, sends the user's answers and logs the screen's
 * analytics events; the repository comes from Koin and is resolved lazily on first use.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.manager.demographics.IDemographicsRepository
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemographicsInteractor :
    BaseInteractor(),
    DemographicsContract.Interactor,
    KoinComponent {
    private val demographicsRepo: IDemographicsRepository by inject()

    // Only fields that have no value yet are offered to the user.
    override fun getDynamicDemographics(): Single<List<DynamicField>> {
        return demographicsRepo.getDynamicDemographics().map { it.filter { f -> f.value == null } }
    }

    override fun sendDynamicDemographics(demographics: Map<String, String>): Single<Unit> {
        // Each value is trimmed before sending, so " 35 " becomes "35", while keys are sent
        // unchanged; mapping to an empty lambda turns the repository's reply into Unit, so callers
        // only learn whether the send succeeded or failed.
        return demographicsRepo.sendData(demographics.mapValues { (_, value) -> value.trim() })
            .map { }
    }

    override fun logDemographicsDoItLaterEvent() {
        Events.demographicsDoItLaterEvent()
    }

    override fun logDemographicsSkipQuestionEvent(field: String) {
        Events.demographicsSkipQuestionEvent(field)
    }

    override fun logDemographicsClosedEvent() {
        Events.demographicsClosedEvent()
    }
}
