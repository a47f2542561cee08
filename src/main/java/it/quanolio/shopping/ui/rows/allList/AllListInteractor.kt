package it.quanolio.shopping.ui.rows.allList

import c.h.a.a.a.a

import i.a.b.c.KoinComponent
import i.a.b.c.inject

import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.IEventsLogger

class AllListInteractor : a(),
    AllListContract.Interactor, KoinComponent {

    /**
     * Koin resolves the logger lazily, on first use.
     */
    private val eventLogger: IEventsLogger by inject()

    override fun logSearchClicked(screenEnum: ScreenEnum) {
        eventLogger.logSearchClicked(screenEnum)
    }
}
