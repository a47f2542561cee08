/*
 * Reports the fragment's screen to analytics: Events.startView runs after each onStart and
 * Events.stopView after each onStop, so the screen counts as viewed while the fragment is started.
 */
package it.quanolio.shopping.ui.home

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

abstract class ViperTrackingFragment<ViewType : MvpView> : MvpFragment<ViewType>() {

    abstract val screen: AnalyticsEvent.ScreenEnum

    override fun onStart() {
        super.onStart()
        Events.startView(screen)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(screen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
