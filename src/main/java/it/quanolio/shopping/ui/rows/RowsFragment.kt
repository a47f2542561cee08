/*
 * Renders a list of rows through an Epoxy controller and acts as the view half of an MVP pair with
 * RowsPresenter. The presenter pushes RowsState values into setState, which first hides any queued
 * toast and then either hands rows to the controller or shows an error, slow-loading or timeout
 * toast on MainActivity. User actions flow back the other way: adapter events, toast retry taps,
 * resume and the rewards dialog all go out on uiEvents, while view holder events are relayed on a
 * separate subject. View-scoped subscriptions are made in onCreateView and dropped in
 * onDestroyView.
 */
package it.quanolio.shopping.ui.rows

import timber.log.Timber
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.ui.rows.state.RowsState
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData

abstract class RowsFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<RowsContract.View>(), RowsContract.View, HomeTabVisibilityEventsSource,
    ILifeCycleEventsEmitter {
    override fun getLayoutId() = R.layout.fragment_mall_content
    private lateinit var recyclerView: EpoxyRecyclerView
    /**
     * Source of lifecycleEvents; it is bound to viewLifecycleOwner in onViewCreated, so its events
     * follow the view rather than the fragment.
     */
    private val lifeCycleEventsEmitter = LifeCycleEventsEmitter()
    /**
     * Holds only the controller subscriptions made in onCreateView; clear() is used instead of
     * dispose() because a disposed CompositeDisposable would reject the subscriptions added when
     * the view is recreated.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Both subjects are PublishSubjects, so a subscriber sees only events emitted after it
     * subscribes; nothing is replayed.
     */
    override val viewHolderEvents = PublishSubject.create<HomeTabViewHolderEvent>()
    override val uiEvents = PublishSubject.create<UiEvent>()
    override val lifecycleEvents: Observable<ViewLifecycleEvent>
        get() = lifeCycleEventsEmitter.lifecycleEvents

    /**
     * Set by each subclass and passed straight to RowsPresenter in createPresenter.
     */
    abstract val rowsLocation: RowsLocation
    abstract val screenType: AnalyticsEvent.ScreenEnum

    /**
     * Both are lazy fields, so one tracker and one controller live for the whole fragment instance
     * and are reused across view recreations.
     */
    private val epoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }
    private val epoxyController by lazy {
        // context!! throws if the controller is first touched before the fragment is attached.
        RowsListController(context!!)
    }

    private fun hideToastAndClearQueue() {
        (activity as? MainActivity)?.hideToastAndClearQueue()
    }

    private fun showData(rows: List<Row>, enableLoadingStates: Boolean) {
        epoxyController.setRows(rows, enableLoadingStates)
    }

    private fun showErrorDialog() {
        (activity as? MainActivity)?.showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.error_occurred))
                .setMessage(context, R.string.empty_state_error_message)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again) {
                    // The retry tap leaves the fragment as a UI event, like every other user
                    // action.
                    uiEvents.onNext(RowsUiEvent.TryAgainClicked)
                }.makeInfinite().setLeftBackgroundColor(R.color.speciality_red).build()
        )
    }

    /**
     * Unlike the error and timeout toasts, this one has no retry button; being infinite, it stays
     * until a later state hides it.
     */
    private fun showTakingLongerDialog() {
        (activity as? MainActivity)?.showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.taking_longer_check_in))
                .setMessage(context, R.string.taking_longer_description)
                .setIcon(R.drawable.error_toast).makeInfinite()
                .setLeftBackgroundColor(R.color.speciality_yellow).build()
        )
    }

    private fun showTimeOutDialog() {
        (activity as? MainActivity)?.showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.time_out_title))
                .setMessage(context, R.string.time_out_description)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again) {
                    uiEvents.onNext(RowsUiEvent.TryAgainClicked)
                }.makeInfinite().setLeftBackgroundColor(R.color.speciality_red).build()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? =
        super.onCreateView(inflater, container, savedInstanceState)?.also {
            recyclerView = it.findViewById(R.id.mall_content_recycler_view)
            recyclerView.adapter = epoxyController.adapter
            epoxyVisibilityTracker.attach(recyclerView)
            // Errors and completion are forwarded too, so once the controller stream ends,
            // uiEvents is terminated and any later onNext, including resume and retry events, is
            // dropped.
            viewDisposables.add(epoxyController.adapterEvents.subscribe(
                { e -> uiEvents.onNext(e) }, { t -> uiEvents.onError(t) }, { uiEvents.onComplete() }))
            viewDisposables.add(epoxyController.viewHolderEvents.subscribe(
                { e -> viewHolderEvents.onNext(e) }, { t -> viewHolderEvents.onError(t) }, { viewHolderEvents.onComplete() }))
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops relaying controller events for the dead view while the subjects stay open for the
        // next view.
        viewDisposables.clear()
        epoxyVisibilityTracker.detach(recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only the first, so returning to the screen emits it again.
        uiEvents.onNext(RowsUiEvent.OnViewResumed)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view, so the destroy event ends this view's visibility logger with it.
        viewLifecycleOwner.bindLifecycleEventsEmitter()
    }

    /**
     * Every branch except Terminate starts by hiding the current toast and clearing the queue, so
     * toasts never stack; for example, TakingLongerState then DataLoadedState removes the yellow
     * toast and shows the rows.
     */
    override fun setState(state: RowsState) = when (state) {
        is RowsState.DataLoadedState -> {
            hideToastAndClearQueue()
            showData(state.rows, state.enableLoadingStates)
        }
        is RowsState.ErrorState -> {
            hideToastAndClearQueue()
            showErrorDialog()
            Timber.d(state.err, "error occurred")
        }
        RowsState.TakingLongerState -> {
            hideToastAndClearQueue()
            showTakingLongerDialog()
        }
        RowsState.TimeOutState -> {
            hideToastAndClearQueue()
            showTimeOutDialog()
        }
        RowsState.ClearToasts -> {
            hideToastAndClearQueue()
        }
        RowsState.Terminate -> Unit
    }.exhaustive

    override fun showGoToRewardsDialog() {
        // The positive button emits GoToRewardsClicked before dismissing; the neutral button only
        // dismisses.
        AlertDialog.Builder(activity)
            .setTitle(R.string.prize_sign_in_dialog_title)
            .setMessage(R.string.prize_sign_in_dialog_body)
            .setPositiveButton(R.string.go_to_prizes) { dialog, _ ->
                uiEvents.onNext(RowsUiEvent.GoToRewardsClicked)
                dialog.dismiss()
            }.setNeutralButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    override fun showInitialLoadingSpinner(isVisible: Boolean) {
        // requireView throws if this is called while the fragment has no view.
        if (isVisible) requireView().findViewById<ProgressBar>(R.id.mall_content_progress_bar).show()
        else requireView().findViewById<ProgressBar>(R.id.mall_content_progress_bar).gone()
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<RowsContract.View> = RowsPresenter(rowsLocation, screenType)

    override fun LifecycleOwner.bindLifecycleEventsEmitter() {
        // this@bindLifecycleEventsEmitter names the LifecycleOwner receiver, since inside with() a
        // plain this would be the emitter; the call runs the emitter's own extension on that
        // owner.
        with(lifeCycleEventsEmitter) { this@bindLifecycleEventsEmitter.bindLifecycleEventsEmitter() }
    }
}
