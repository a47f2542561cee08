/*
 * Wires the generic details presenter to the event screen by taking its interactor and routing
 * from EventDetailsContract.Module, which may return a held instance instead of a new one.
 */
package it.quanolio.shopping.ui.home.events.single

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class EventDetailsPresenter : ViperDetailsPresenter<Event, EventDetailsContract.View, EventDetailsContract.Interactor, EventDetailsContract.Routing>(), MvpPresenter<EventDetailsContract.View> {
    override fun createInteractor(): EventDetailsContract.Interactor = EventDetailsContract.Module.interactor()
    override fun createRouting(): EventDetailsContract.Routing = EventDetailsContract.Module.routing()
}
