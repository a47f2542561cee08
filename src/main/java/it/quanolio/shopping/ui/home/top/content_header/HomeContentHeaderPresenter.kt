/*
 * Wires the header view's UI event stream to interactor calls and routing, registering each
 * subscription with the base presenter when the view attaches. ViewCreated decides whether the
 * mall selector is shown; only when it is does the presenter follow lifecycle events and refresh
 * the mall name after each resume. For both click events the tap is logged before navigation
 * happens.
 */
package it.quanolio.shopping.ui.home.top.content_header

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

class HomeContentHeaderPresenter :
    com.mvp.core.base.presenter.BaseMvpPresenter<HomeContentHeaderContract.View, HomeContentHeaderContract.Interactor, HomeContentHeaderContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<HomeContentHeaderContract.View> {

    override fun attachView(view: HomeContentHeaderContract.View?) {
        super.attachView(view)

        // If the view or its event stream is null, no subscriptions are made.
        view?.getUiEvents()?.let { events ->
            listOf(
                viewCreated(view, events),
                searchClick(events),
                selectMallClick(events)
            ).forEach { addSubscription(it) }
        }
    }

    override fun createInteractor(): HomeContentHeaderContract.Interactor = HomeContentHeaderContract.Module.interactor()

    override fun createRouting(): HomeContentHeaderContract.Routing = HomeContentHeaderContract.Module.routing()

    private fun viewCreated(view: HomeContentHeaderContract.View, uiEvents: Observable<HomeContentHeaderEvents>): Disposable =
        uiEvents.ofType(HomeContentHeaderEvents.ViewCreated::class.java).subscribeSafe {
            if (interactor.canListMalls()) {
                // Subscribing here, only when malls can be listed, means the name is never
                // refreshed for a view that hides the selector.
                addSubscription(lifecycleEventEmitted(view.lifecycleEvents))
                view.showMallsSelector()
            } else
                view.hideMallsSelector()
        }

    private fun lifecycleEventEmitted(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable =
        lifecycleEvents.subscribeSafe { event ->
            when (event) {
                // The name is re-read from the interactor on each AfterOnResume rather than
                // cached; view is the presenter's current view, so nothing is shown once it is
                // null.
                ViewLifecycleEvent.AfterOnResume -> {
                    view?.showCurrentMallName(interactor.getCurrentMallName())
                }
                else -> {
                }
            }
        }

    // Logging runs in the background, navigation back on the main thread
    private fun searchClick(uiEvents: Observable<HomeContentHeaderEvents>): Disposable =
        uiEvents
            .ofType(HomeContentHeaderEvents.SearchClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext { interactor.logSearchClick(it.screen) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.openSearch() }

    /**
     * Same chain as searchClick; for each tap, doOnNext logs the click before the downstream
     * subscriber opens the selector.
     */
    private fun selectMallClick(uiEvents: Observable<HomeContentHeaderEvents>): Disposable =
        uiEvents
            .ofType(HomeContentHeaderEvents.SelectMallClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext { interactor.logSelectMallClick() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.openMallSelector() }
}
