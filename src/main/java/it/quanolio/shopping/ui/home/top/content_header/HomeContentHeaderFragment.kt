/*
 * Renders the home header with a search button and a mall selector, turning taps into events on a
 * subject that the presenter subscribes to. Lifecycle events come from the delegated emitter,
 * which is bound once the view exists. The presenter drives the selector's visibility and the
 * current mall name through the view methods.
 */
package it.quanolio.shopping.ui.home.top.content_header

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class HomeContentHeaderFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<HomeContentHeaderContract.View>(),
    HomeContentHeaderContract.View, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    override fun getUiEvents(): PublishSubject<HomeContentHeaderEvents> = uiEvents

    /**
     * A PublishSubject does not replay, so any event emitted before the presenter subscribes is
     * lost.
     */
    private val uiEvents = PublishSubject.create<HomeContentHeaderEvents>()

    private val screenEnum = AnalyticsEvent.ScreenEnum.HOME

    /**
     * Assigned in setupViews, so calling showCurrentMallName, showMallsSelector or
     * hideMallsSelector before onViewCreated throws because these lateinit fields are still unset.
     */
    private lateinit var currentMallTV: TextView

    private lateinit var searchButton: View

    private lateinit var mallSelectorContainer: View

    private fun setupViews(view: View) {
        searchButton = view.findViewById(R.id.search_button)
        mallSelectorContainer = view.findViewById(R.id.mall_selector_container)
        currentMallTV = view.findViewById(R.id.mall_selector_current_mall)

        searchButton.setOnClickListener {
            uiEvents.onNext(HomeContentHeaderEvents.SearchClicked(screenEnum))
        }

        mallSelectorContainer.setOnClickListener {
            uiEvents.onNext(HomeContentHeaderEvents.SelectMallClicked)
        }
    }

    override fun hideMallsSelector() {
        mallSelectorContainer.gone()
    }

    override fun showMallsSelector() {
        mallSelectorContainer.show()
    }

    override fun getLayoutId() = R.layout.home_content_header_fragment

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<HomeContentHeaderContract.View> = HomeContentHeaderPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emitter is bound before ViewCreated is sent, so it is already set up when the
        // presenter subscribes to lifecycle events in response.
        bindLifecycleEventsEmitter()

        setupViews(view)

        // ViewCreated is sent last, after the views are bound, because the presenter's handler
        // immediately calls showMallsSelector or hideMallsSelector.
        uiEvents.onNext(HomeContentHeaderEvents.ViewCreated)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showCurrentMallName(currentMallName: String) {
        currentMallTV.text = currentMallName
    }
}
