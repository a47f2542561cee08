/*
 * Turns view events into list loads and list states. attachView subscribes to three event streams
 * from the view: extras and try-again events start a load, and item clicks go to handleItemClick.
 * A load first shows placeholder items. It then shows the loaded data or an error or timeout
 * state, plus a "taking longer" notice after eight seconds. setState runs on the main thread and
 * maps each ListState onto view calls. Subclasses provide getData, handleItemClick, the interactor
 * and the routing, and may override the placeholders or showItems.
 */
package it.quanolio.shopping.ui.rows.helper

import androidx.annotation.NonNull
import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.routing.MvpRouting
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.common.ListState
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.subscribeSafe
import timber.log.Timber
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

abstract class BaseViperListPresenter<DataType, ViewType : ViperEpoxyListView<DataType>, InteractorType : ViperEpoxyListInteractor<DataType>, RoutingType : MvpRouting<*>> :
    BaseMvpPresenter<ViewType, InteractorType, RoutingType>(), IEpoxyListVisibilityLogger<DataType> by EpoxyListVisibilityLogger() {
    protected companion object {
        const val loadingItemsCount = 8
    }

    override fun attachView(view: ViewType?) {
        super.attachView(view)
        // With no view, no event streams are subscribed, although super.attachView has already
        // run.
        if (view == null) {
            return
        }
        listOf(
            extrasReceived(view.uiEvents),
            tryAgainClicked(view.uiEvents),
            itemClicked(view.uiEvents)
        )
            .forEach(::addSubscription)
    }

    @NonNull
    abstract override fun createInteractor(): InteractorType

    @NonNull
    abstract override fun createRouting(): RoutingType

    /**
     * Because flatMap is used, a second ExtrasReceived event starts a new load while the first one
     * is still running, and the states of both loads reach setState interleaved.
     */
    private fun extrasReceived(uiEvents: Observable<AllListUiEvents>): Disposable =
        uiEvents
            .ofType(AllListUiEvents.ExtrasReceived::class.java)
            .doOnNext {
                // The visibility logger is set up before flatMap starts the load, so it exists
                // before any items are shown. It is skipped if the view has already gone.
                view?.run {
                    initVisibilityLogger(
                        interactor,
                        it.data.rowType,
                        it.data.screenEnum
                    )
                }
            }
            .flatMap { getDataWithTimeOut(getData(it.data)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe(::setState)

    /**
     * Returns a factory, so the request is only built when getDataWithTimeOut subscribes to it.
     * The placeholders are emitted first. Any error ends the stream as a single TimeOutState (for
     * SocketTimeoutException) or ErrorState. If data completes after 3 seconds, Terminate stops
     * takeWhile and cancels the 8-second timer, so no TakingLongerState appears.
     */
    private fun getData(data: ListFragmentData): () -> Observable<ListState> = {
        getData(data.dataUrl, data.seeAllExtraUrl)
            .subscribeOn(Schedulers.io())
            .map<ListState> { list ->
                ListState.DataLoadedState(list.map { Loadable.Data(it) })
            }
            .startWith(
                ListState.InitialDataLoadedState(
                    getLoadingObjects()
                )
            )
            .onErrorReturn { error ->
                if (error is SocketTimeoutException) ListState.TimeOutState
                else ListState.ErrorState(error)
            }
    }

    // Emits TakingLongerState after 8 seconds and completes once the data source has completed.
    private fun getDataWithTimeOut(dataSource: () -> Observable<ListState>): Observable<ListState> =
        Observable.merge(
            Observable.timer(8, TimeUnit.SECONDS)
                .map { ListState.TakingLongerState as ListState },
            dataSource().concatWith(Observable.just(ListState.Terminate))
        ).takeWhile { it !is ListState.Terminate }

    /**
     * ofType checks only the ItemClicked class, because the generic argument is erased at runtime.
     * The item's type is assumed to be Loadable.Data<DataType> when it.item.data is read.
     */
    private fun itemClicked(uiEvents: Observable<AllListUiEvents>): Disposable =
        uiEvents
            .ofType<AllListUiEvents.ItemClicked<Loadable.Data<DataType>>>()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { handleItemClick(it.item.data) }

    abstract fun handleItemClick(data: DataType)

    private fun setState(state: ListState) {
        when (state) {
            is ListState.DataLoadedState<*> -> {
                view?.hideToastAndClearQueue()
                // This unchecked cast holds because getData wraps each loaded element in
                // Loadable.Data.
                showItems(state.data as List<Loadable.Data<DataType>>)
            }
            is ListState.InitialDataLoadedState<*> -> showItems(state.data as List<Loadable.LoadingObject<DataType>>)
            is ListState.ErrorState -> {
                view?.hideToastAndClearQueue()
                view?.showErrorDialog()
                Timber.d(state.error, "an error occurred")
            }
            // Any queued toast is cleared before the new toast is shown.
            ListState.TakingLongerState -> view?.hideToastAndClearQueue().run {
                view?.showItsTakingLongerToast()
            }
            ListState.TimeOutState -> view?.hideToastAndClearQueue().run {
                view?.showTimeOutDialogToast()
            }
            ListState.ClearToast -> view?.hideToastAndClearQueue()
            // takeWhile drops Terminate before it can arrive here; this branch keeps the when
            // exhaustive.
            ListState.Terminate -> Unit
        }.exhaustive
    }

    private fun tryAgainClicked(uiEvents: Observable<AllListUiEvents>) =
        uiEvents
            .ofType(AllListUiEvents.TryAgainClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                view?.run {
                    initVisibilityLogger(
                        interactor,
                        it.data.rowType,
                        it.data.screenEnum
                    )
                }
            }
            .flatMap {
                // ClearToast comes first, so a toast left from the failed attempt is removed
                // before the placeholders reappear.
                getDataWithTimeOut(getData(it.data))
                    .startWith(ListState.ClearToast)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe(::setState)

    open fun getLoadingObjects(): List<Loadable.LoadingObject<DataType>> {
        return mutableListOf<Loadable.LoadingObject<DataType>>().apply {
            // The range 1..loadingItemsCount is inclusive, so it adds 8 placeholders.
            for (index in 1..loadingItemsCount) {
                add(Loadable.LoadingObject())
            }
        }
    }

    open fun showItems(items: List<Loadable<DataType>>) {
        view?.showItems(items)
    }

    /**
     * The caller subscribes to the result on Schedulers.io(), so an implementation can block while
     * it fetches.
     */
    abstract fun getData(dataUrl: String, seeAllExtraUrl: String? = ""): Observable<List<DataType>>
}
