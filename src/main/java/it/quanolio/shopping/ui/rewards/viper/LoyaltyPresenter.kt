/*
 * Wires the loyalty view to the interactor and routing. attachView subscribes to four filtered
 * streams from the view and registers each Disposable with addSubscription. Info clicks open point
 * history, and search clicks are logged and then open search. The view's start and stop events are
 * logged with its screen, and start also triggers the first-login attempt.
 */
package it.quanolio.shopping.ui.rewards.viper

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

class LoyaltyPresenter :
    BaseMvpPresenter<LoyaltyContract.View, LoyaltyContract.Interactor, LoyaltyContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<LoyaltyContract.View> {

    override fun createInteractor(): LoyaltyContract.Interactor =
        LoyaltyContract.Module.interactor()

    override fun createRouting(): LoyaltyContract.Routing =
        LoyaltyContract.Module.routing()

    override fun attachView(view: LoyaltyContract.View?) {
        super.attachView(view)

        // With a null view only the base attach runs, and no stream is subscribed.
        if (view != null) {
            listOf(
                clickedInfo(view),
                clickedSearch(view),
                viewStarted(view),
                viewStopped(view)
            ).forEach(::addSubscription)
        }
    }

    // region Reactive

    private fun clickedInfo(view: LoyaltyContract.View): Disposable =
        view.uiEvents
            .ofType(LoyaltyEvent.InfoButtonClicked::class.java)
            .subscribeSafe {
                routing.goToHistory()
            }

    private fun clickedSearch(view: LoyaltyContract.View): Disposable =
        view.uiEvents
            .ofType(LoyaltyEvent.SearchClicked::class.java)
            .subscribeSafe {
                // Logging comes before navigation; both use the view captured when attachView ran.
                interactor.logSearchClick(view.screen)
                routing.goToSearch()
            }

    private fun viewStarted(view: LoyaltyContract.View): Disposable =
        view.lifecycleEvents
            .ofType(ViewLifecycleEvent.AfterOnStart::class.java)
            .subscribeSafe {
                interactor.logStarted(view.screen)
                // Runs on each AfterOnStart, so the login attempt is repeated every time the
                // screen starts, using the view's context.
                interactor.attemptFirstLoginAction(view.context)
            }

    private fun viewStopped(view: LoyaltyContract.View): Disposable =
        view.lifecycleEvents
            .ofType(ViewLifecycleEvent.BeforeOnStop::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe { interactor.logStopped(view.screen) }

    // endregion

}
