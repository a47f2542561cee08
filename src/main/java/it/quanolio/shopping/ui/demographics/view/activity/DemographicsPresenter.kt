/*
 * Runs a multi-page demographics questionnaire by splitting the view's UI event stream into one
 * subscription per event type, each registered when the view attaches. The creation event loads
 * the questions through the interactor and configures the view. Value changes collect answers in
 * updatedProperties, which the next, skip and last-step handlers share: they either move the pager
 * forward through handleNextTabEvent or send the collected answers and route on. Dialog, close and
 * back events log through the interactor, then route onward or show the close dialog.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import androidx.annotation.VisibleForTesting
import com.mvp.core.contract.presenter.MvpPresenter
import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import logging.core.Logger

class DemographicsPresenter : BaseMvpPresenter<DemographicsContract.View,
        DemographicsContract.Interactor,
        DemographicsContract.Routing>(),
        MvpPresenter<DemographicsContract.View> {

    /**
     * Holds the latest answer for each question key: a repeated change for the same key overwrites
     * the earlier value, and a skip removes that key so it is not sent.
     */
    @VisibleForTesting
    val updatedProperties: MutableMap<String, String> = mutableMapOf()

    override fun createInteractor(): DemographicsContract.Interactor = DemographicsContract.Module.interactor()

    override fun createRouting(): DemographicsContract.Routing = DemographicsContract.Module.routing()

    override fun attachView(view: DemographicsContract.View?) {
        super.attachView(view)

        // When the view is null, every entry here is null, because each extension returns null on
        // a null stream.
        mutableListOf(
            view?.uiEvents.onCreateCalled(),
            view?.uiEvents.inputValueChanged(),
            view?.uiEvents.lastStepNextClicked(),
            view?.uiEvents.nextClicked(),
            view?.uiEvents.skipClicked(),
            view?.uiEvents.dialogSkipDemographicsClicked(),
            view?.uiEvents.closeWithoutSavingClicked(),
            view?.uiEvents.backNavigationClicked()
        ).forEach { addSubscription(it) }
    }

    private fun Observable<UiEvent>?.onCreateCalled(): Disposable? {

        return this?.ofType(DemographicsEvent.OnCreateCalled::class.java)
            ?.flatMapSingle { interactor
                .getDynamicDemographics()
                .subscribeOn(Schedulers.io())
            }
            ?.observeOnUi()
            ?.subscribe(
                {
                    view?.setup(it)
                    // More than one loaded entry gets the bottom sheet; one or none hides
                    // navigation instead.
                    if (it.size > 1)
                        view?.showBottomSheetDialog()
                    else
                        view?.hideNavigation()
                },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.inputValueChanged(): Disposable? {

        return this?.ofType(ProfileUiEvent.ValueChange.Demographics::class.java)
            ?.subscribeOnIo()
            ?.observeOnUi()
            ?.subscribe(
                { updatedProperties[it.key] = it.value },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.lastStepNextClicked(): Disposable? {

        return this?.ofType(DemographicsEvent.LastStepNextClicked::class.java)
            ?.flatMapSingle { if (updatedProperties.isNotEmpty())
                interactor
                    .sendDynamicDemographics(updatedProperties)
                    .onErrorResumeNext { Single.error(ValidationError(it, updatedProperties)) }
                    .subscribeOn(Schedulers.io())
            else
                Single.just(Unit)
            }
            ?.observeOnUi()
            // A validation error with a key scrolls to that field; any other failure moves on.
            ?.retryWhen { errorObservable -> errorObservable.map {
                // Each error is mapped to an emission, so retryWhen resubscribes upstream and the
                // stream keeps handling later last-step clicks instead of terminating.
                error ->
                Logger.error(error)
                when (error) {
                    is ValidationError ->
                        // The key is read once: reading it consumes the error body.
                        error.getKey().let { key -> if (key.isNotEmpty()) {
                            view?.scrollToKey(key)
                        } else {
                            routing.proceedToActivity()
                        } }
                    else -> {
                        routing.proceedToActivity()
                    }
                }
            }}
            ?.subscribe(
                { routing.proceedToActivity() },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.skipClicked(): Disposable? {

        // Removing the key before the send means a skipped question's earlier answer is left out
        // of the payload.
        return this?.ofType(DemographicsEvent.SkipClicked::class.java)
            ?.doOnNext { updatedProperties.remove(it.key) }
            ?.doOnNext { interactor.logDemographicsSkipQuestionEvent(it.key) }
            ?.flatMapSingle { event ->
                handleNextTabEvent(event.currentPosition) {
                    // On the last page this sends the remaining answers, and doOnEvent routes
                    // onward on both success and failure.
                    interactor
                        .sendDynamicDemographics(updatedProperties)
                        .doOnEvent { _, _ -> routing.proceedToActivity() }
                }.subscribeOn(Schedulers.io()) }
            ?.subscribeOnIo()
            ?.observeOnUi()
            ?.subscribe(
                { Logger.info("Skip page") },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.nextClicked(): Disposable? {

        return this?.ofType(DemographicsEvent.NextClicked::class.java)
            ?.map { it.currentPosition }
            ?.doOnNext { handleNextTabEvent(it) }
            ?.subscribeOnIo()
            ?.observeOnUi()
            ?.subscribe(
                { Logger.info("Next page") },
                { Logger.error(it) })
    }

    // Scrolls to the next page, or runs onLastPosition when already on the last one.
    @VisibleForTesting
    fun handleNextTabEvent(position: Int, onLastPosition : () -> Single<Unit> = { Single.just(Unit) }) = if (position < view?.getAdapterItemCount()?.minus(1) ?: -1) {
        // The last index is the adapter count minus one: with 5 items, position 3 scrolls to the
        // next page and position 4 runs onLastPosition. A null view gives -1, so any non-negative
        // position counts as the last page.
        view?.scrollToNextPage()
        Single.just(Unit)
    } else {
        onLastPosition.invoke()
    }

    private fun Observable<UiEvent>?.dialogSkipDemographicsClicked(): Disposable? {

        // Logs the "do it later" choice first, then leaves the questionnaire without sending any
        // answers.
        return this?.ofType(DemographicsEvent.DialogSkipClicked::class.java)
            ?.doOnNext { interactor.logDemographicsDoItLaterEvent() }
            ?.subscribeOnIo()
            ?.subscribe(
                { routing.proceedToActivity() },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.closeWithoutSavingClicked(): Disposable? {

        return this?.ofType(DemographicsEvent.CloseWithoutSavingClicked::class.java)
            ?.doOnNext { interactor.logDemographicsClosedEvent() }
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { routing.proceedToActivity() },
                { Logger.error(it) })
    }

    private fun Observable<UiEvent>?.backNavigationClicked(): Disposable? {

        // Back navigation only opens the close dialog; leaving is handled by the
        // close-without-saving event.
        return this?.ofType(DemographicsEvent.BackNavigationClicked::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { view?.displayCloseDialog() },
                { Logger.error(it) })
    }
}
