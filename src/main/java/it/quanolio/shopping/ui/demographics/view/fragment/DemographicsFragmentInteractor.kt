/*
 * Records the start and end of viewing a demographic field, logging each at debug level before
 * passing the field key on to Events.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import com.mvp.core.base.interactor.BaseInteractor
import it.quanolio.shopping.util.events.model.Events
import timber.log.Timber

class DemographicsFragmentInteractor : BaseInteractor(), DemographicsFragmentContract.Interactor {

    override fun logScreenViewStartEvent(field: String) {
        Timber.d("startng tracking for $field")
        Events.startDemographics(field)
    }

    override fun logScreenViewStopEvent(field: String) {
        Timber.d("stoping tracking for $field")
        Events.stopDemographicsView(field)
    }
}
