/*
 * Drives a demographics page from its view's event stream. On attach it opens three subscriptions,
 * each filtered by event type: a data request fetches the dynamic fields from the injected
 * repository on the io scheduler, picks the one whose key matches and hands it to setData on the
 * main thread, while start and stop tracking events go straight to the interactor. Each
 * subscription is passed to addSubscription.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.manager.demographics.IDemographicsRepository
import it.quanolio.shopping.ui.common.event.UiEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DemographicsFragmentPresenter :
    BaseMvpPresenter<DemographicsFragmentContract.View, DemographicsFragmentContract.Interactor, DemographicsFragmentContract.Routing>(),
    MvpPresenter<DemographicsFragmentContract.View>, KoinComponent {

    private val demographicsRepo: IDemographicsRepository by inject()

    override fun createInteractor(): DemographicsFragmentContract.Interactor {
        return DemographicsFragmentContract.Module.interactor()
    }

    override fun createRouting(): DemographicsFragmentContract.Routing {
        return DemographicsFragmentContract.Module.routing()
    }

    override fun attachView(view: DemographicsFragmentContract.View?) {
        super.attachView(view)
        // With a null view every stream is null, so no subscription is made.
        addSubscription(createGetDataByKeyDisposable(view?.uiEvents))
        addSubscription(createStopScreenTrackingDisposable(view?.uiEvents))
        addSubscription(createStartScreenTrackingDisposable(view?.uiEvents))
    }

    /**
     * flatMapMaybe starts one fetch per request, so overlapping requests each reach setData, in
     * the order their fetches finish.
     */
    private fun createGetDataByKeyDisposable(events: Observable<UiEvent>?): Disposable? {
        return events
            ?.ofType(DemographicsFragmentEvent.GetDataByKeyEvent::class.java)
            ?.flatMapMaybe { event ->
                demographicsRepo
                    .getDynamicDemographics()
                    .subscribeOn(Schedulers.io())
                    .flatMapMaybe { fields ->
                        Maybe.fromCallable {
                            // When no field matches, the callable returns null and the Maybe
                            // completes empty, so setData is not called; for key "b" against
                            // fields "a" and "b", the second field is delivered.
                            fields.firstOrNull {
                                it.key == event.key
                            }
                        }
                    }
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { fields ->
                    view?.setData(fields)
                },
                { e ->
                    Timber.e(e)
                }
            )
    }

    /**
     * subscribeOn does not move a subject's emissions, so the interactor runs on the thread that
     * emitted the event, the main thread for lifecycle callbacks; an error ends the stream and
     * later events go unlogged.
     */
    private fun createStartScreenTrackingDisposable(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(DemographicsFragmentEvent.StartScreenTrackingEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                interactor.logScreenViewStartEvent(it.key)
            }, { e ->
                Timber.e(e)
            })

    private fun createStopScreenTrackingDisposable(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(DemographicsFragmentEvent.StopScreenTrackingEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                interactor.logScreenViewStopEvent(it.key)
            }, { e ->
                Timber.e(e)
            })
}
