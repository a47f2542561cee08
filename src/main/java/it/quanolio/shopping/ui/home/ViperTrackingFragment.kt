package it.quanolio.shopping.ui.home

import c.f.a.a.d_2
import c.h.a.a.d.b.a.b.a
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

abstract class ViperTrackingFragment<ViewType : d_2> : a<ViewType>() {

    abstract val screen: AnalyticsEvent.ScreenEnum

    /**
     * Screen tracking spans onStart to onStop. Item tracking uses the narrower resume and pause.
     */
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
