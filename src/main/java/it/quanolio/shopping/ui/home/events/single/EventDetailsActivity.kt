/*
 * Hosts the event details screen by filling the hooks of a generic details activity with an event
 * content fragment, a presenter, no middle-button text and the starting event id.
 */
package it.quanolio.shopping.ui.home.events.single

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment

class EventDetailsActivity : ViperDetailsActivity<EventDetailsContract.View, Event>(),
        EventDetailsContract.View {

    override fun createContentFragment(): DetailsContentFragment<Event> = EventDetailsContentFragment()

    override fun getMiddleButtonText(): String? = null

    /**
     * Gives -1 when the intent has no such extra.
     */
    override fun getInitialDataObjectId(): Int = intent.getIntExtra("selectedObjectId", -1)

    override fun createPresenter(): MvpPresenter<EventDetailsContract.View> = EventDetailsPresenter()
}
