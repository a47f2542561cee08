/*
 * Tracks which row items are on screen and reports when each one starts and stops being visible to
 * a RowsVisibilityEventsLogger. initVisibilityLogger must run first: it stores the screen and
 * subscribes to the lifecycle and view holder streams on the io scheduler. A visibility change
 * logs a start or a stop, and each started item is recorded in toStop. A pause logs a stop for
 * each of those items and parks them in toStart; a resume logs their start again and moves them
 * back.
 */
package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.HomeTabViewHolderEvent
import it.quanolio.shopping.ui.rows.HomeTabVisibilityEventsSource
import it.quanolio.shopping.ui.rows.RowsVisibilityEventsLogger
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

class RowsVisibilityLogger : IRowsVisibilityLogger {

    /**
     * Every stop log reads this, so initVisibilityLogger must set it before any stop is logged, or
     * the access throws.
     */
    private lateinit var screen: ScreenEnum

    private val disposablesBag: CompositeDisposable = CompositeDisposable()

    /**
     * Items stopped by a pause that wait to be restarted on resume, each with its row; a repeated
     * item keeps only the latest row.
     */
    private val toStart: MutableMap<RowItem, Row> = mutableMapOf()
    /**
     * Items currently logged as started, which need a stop log when they leave the screen or the
     * screen pauses.
     */
    private val toStop: MutableMap<RowItem, Row> = mutableMapOf()

    /**
     * Hash codes of view holders that were visible while still showing a loading placeholder.
     */
    private val visibleLoadingItems: MutableSet<Int> = mutableSetOf()

    private fun itemBound(uiEvents: Observable<HomeTabViewHolderEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType<HomeTabViewHolderEvent.Bound>()
            .subscribeOn(Schedulers.io()).subscribeSafe {
                // Example: holder 42 became visible as a loading object and now binds real data,
                // so the start is logged here and 42 is dropped, since no new visibility event may
                // come for it.
                if (it.item is Loadable.Data &&
                    it.holderHashCode in visibleLoadingItems
                ) {
                    viewOnScreen(it.item.data as RowItem, it.row, logger)

                    visibleLoadingItems.remove(it.holderHashCode)
                }
            }

    private fun itemVisibilityChanged(uiEvents: Observable<HomeTabViewHolderEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType<HomeTabViewHolderEvent.VisibilityChanged>()
            .subscribeOn(Schedulers.io()).subscribeSafe {
                // 0: the item became visible, 1: the item became invisible
                when (it.visibilityStateInt) {
                    0 -> {
                        when (it.item) {
                            is Loadable.Data -> viewOnScreen(it.item.data as RowItem, it.row, logger)
                            is Loadable.LoadingObject -> visibleLoadingItems.add(it.holderHashCode)
                        }
                    }
                    1 -> {
                        when (it.item) {
                            is Loadable.Data -> viewOutOfScreen(it.item.data as RowItem, it.row, logger)
                            is Loadable.LoadingObject -> visibleLoadingItems.remove(it.holderHashCode)
                        }
                    }
                }
            }

    private fun onDestroyCalled(uiEvents: Observable<ViewLifecycleEvent>) = uiEvents
        .ofType<ViewLifecycleEvent.BeforeOnDestroy>().subscribeOn(Schedulers.io()).subscribeSafe {
            // Disposes every subscription, this one included, so nothing more is logged after
            // destroy; the bag can still be reused by a later init.
            disposablesBag.clear()
            toStart.clear()
        }

    private fun onPauseCalled(uiEvents: Observable<ViewLifecycleEvent>, logger: RowsVisibilityEventsLogger) = uiEvents
        .ofType<ViewLifecycleEvent.BeforeOnPause>().subscribeOn(Schedulers.io()).subscribeSafe {
            stopStartedViews(logger)
        }

    private fun onResumeCalled(uiEvents: Observable<ViewLifecycleEvent>, logger: RowsVisibilityEventsLogger) = uiEvents
        .ofType<ViewLifecycleEvent.AfterOnResume>().subscribeOn(Schedulers.io()).subscribeSafe {
            startPausedViews(logger)
        }

    private fun startPausedViews(logger: RowsVisibilityEventsLogger) {
        toStart.forEach {
            logger.logStartView(it.key)
        }

        toStop.putAll(toStart)
        toStart.clear()
    }

    private fun stopStartedViews(logger: RowsVisibilityEventsLogger) {
        toStop.forEach {
            logger.logStopView(screen, it.key, it.value)
        }

        toStart.putAll(toStop)
        toStop.clear()
    }

    private fun viewOnScreen(item: RowItem, row: Row, logger: RowsVisibilityEventsLogger) {
        logger.logStartView(item)

        toStop[item] = row
    }

    private fun viewOutOfScreen(item: RowItem, row: Row, logger: RowsVisibilityEventsLogger) {
        logger.logStopView(screen, item, row)

        toStop.remove(item)
    }

    override fun HomeTabVisibilityEventsSource.initVisibilityLogger(
        eventLogger: RowsVisibilityEventsLogger,
        screenEnum: ScreenEnum
    ) {
        screen = screenEnum

        // Drops subscriptions from an earlier call so that a repeated init does not log each event
        // twice.
        disposablesBag.clear()

        disposablesBag.addAll(
            onResumeCalled(lifecycleEvents, eventLogger),
            onPauseCalled(lifecycleEvents, eventLogger),
            itemVisibilityChanged(viewHolderEvents, eventLogger),
            itemBound(viewHolderEvents, eventLogger),
            onDestroyCalled(lifecycleEvents)
        )
    }
}
