/*
 * Connects the view to the interactor. On attach it subscribes to two streams. Click events are
 * filtered to region clicks and turned into expand or collapse log calls. Lifecycle events trigger
 * loading today's QR regions into the view once AfterOnCreate arrives.
 */
package it.quanolio.shopping.ui.qr.list.viper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.ui.qr.list.QRListViewEvents
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe

class QRListPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<QRListContract.View, QRListContract.Interactor, QRListContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<QRListContract.View> {

    private fun itemClick(viewEvents: Observable<QRListViewEvents>): Disposable =
        viewEvents
            .ofType(QRListViewEvents.RegionItemClicked::class.java)
            .subscribeOnIo()
            .subscribeSafe { clicked ->
                if (clicked.item.description != null) {
                    // Clicks on items whose description is null are ignored and never logged.
                    val expanded = clicked.isExpanded
                    // A true flag logs an expand and a false flag logs a collapse, so each click
                    // logs exactly one of the two.
                    if (expanded) {
                        interactor.logItemExpanded(clicked.item.id)
                    } else if (!expanded) {
                        interactor.logItemCollapsed(clicked.item.id)
                    }
                }
            }

    private fun lifecycleEventEmitted(events: Observable<ViewLifecycleEvent>) =
        events.subscribeSafe {
            // Every other lifecycle event is ignored, and the list loads again each time
            // AfterOnCreate arrives.
            if (it == ViewLifecycleEvent.AfterOnCreate) {
                // With a null view the safe call skips its argument, so the interactor is not
                // queried at all.
                view?.showRegions(interactor.getQRRegionsForToday())
            }
        }

    override fun attachView(view: QRListContract.View?) {
        super.attachView(view)
        // Nothing is subscribed for a null view. Both subscriptions are registered through
        // addSubscription with the base presenter.
        view?.let {
            addSubscription(itemClick(it.viewEvents))
            addSubscription(lifecycleEventEmitted(it.lifecycleEvents))
        }
    }

    override fun createInteractor(): QRListContract.Interactor = QRListContract.Module.interactor()

    override fun createRouting(): QRListContract.Routing = QRListContract.Module.routing()

}
