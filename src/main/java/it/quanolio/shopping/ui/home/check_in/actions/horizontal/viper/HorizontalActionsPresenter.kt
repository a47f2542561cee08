/*
 * Connects the horizontal actions view to its interactor. On attach it subscribes to the view's UI
 * events and starts a load, turning the result into loading, list or error states on the main
 * thread. An action click is forwarded to the shared action-card event bus and then clears the
 * actions cache. A retry click runs the same load again. Every subscription is registered through
 * addSubscription.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import androidx.annotation.NonNull
import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEvent
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsListEvents
import it.quanolio.shopping.util.subscribeSafe

class HorizontalActionsPresenter : BaseMvpPresenter<HorizontalActionsContract.View, HorizontalActionsContract.Interactor, HorizontalActionsContract.Routing>(),
    MvpPresenter<HorizontalActionsContract.View>, KoinComponent {

    private val actionCardEventBus: ISharedActionCardEventBus by inject()

    @NonNull
    override fun createRouting(): HorizontalActionsContract.Routing {
        return HorizontalActionsContract.Module.routing()
    }

    @NonNull
    override fun createInteractor(): HorizontalActionsContract.Interactor {
        return HorizontalActionsContract.Module.interactor()
    }

    override fun attachView(view: HorizontalActionsContract.View) {
        super.attachView(view)

        // Both bindings read the same uiEvents stream and split it by event type with ofType.
        val bindings = listOf(onActionClicked(view.uiEvents), onTryAgainClicked(view.uiEvents))

        for (disposable in bindings) {
            addSubscription(disposable)
        }

        addSubscription(loadActions().subscribeSafe())
    }

    /**
     * Emits whatever the view callback returns, or Unit when no view is attached, so the Single's
     * value is only a completion signal.
     */
    private fun loadActions(): Single<Unit?> {
        return interactor.getActions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showLoadingState()
            }
            .map {
                view?.showActions(it) ?: Unit
            }
            .onErrorReturn {
                // A failed load becomes the error state instead of an error signal, so the retry
                // stream's flatMapSingle is not ended by one failure.
                view?.showErrorState() ?: Unit
            }
    }

    private fun onTryAgainClicked(uiEvents: Observable<HorizontalActionsListEvents>) =
        uiEvents.ofType(HorizontalActionsListEvents.TryAgainClicked::class.java)
            .flatMapSingle {
                loadActions()
            }
            .subscribeSafe()

    private fun onActionClicked(uiEvents: Observable<HorizontalActionsListEvents>) =
        uiEvents.ofType(HorizontalActionsListEvents.ActionClicked::class.java)
            .subscribeSafe {
                actionCardEventBus.sendEvent(SharedActionCardEvent.ActionClicked(it.actionTrigger, it.screen))
                // With the cache cleared, the next load asks the API instead of reusing the cached
                // list.
                interactor.clearActionsCache()
            }
}
