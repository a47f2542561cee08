/*
 * Turns view holder and lifecycle events into analytics start and stop calls for the items a list
 * row shows. initVisibilityLogger must run first: it stores the screen and subscribes five
 * handlers into one disposable container, which a destroy event empties. A data item that turns
 * visible or invisible is started or stopped directly. A loading placeholder that turns visible
 * has its holder hash remembered, so the later bind with real data starts the item. Two item sets
 * carry state across pause and resume: started items are parked on pause and restarted on resume.
 */
package it.quanolio.shopping.ui.rows.helper

import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe

class EpoxyListVisibilityLogger<T> : IEpoxyListVisibilityLogger<T> {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Items stopped by a pause and waiting to be started again on resume, while toStop holds the
     * items that are currently started.
     */
    private val toStart: MutableSet<T> = mutableSetOf()
    private val toStop: MutableSet<T> = mutableSetOf()

    /**
     * Hash codes of holders that turned visible while showing a loading placeholder; an entry is
     * dropped when that holder is bound to data or turns invisible.
     */
    private val visibleLoadingItems = mutableSetOf<Int>()

    /**
     * Read by every stopView call, so it must be assigned before any stop path runs, otherwise
     * reading it throws.
     */
    lateinit var screen: AnalyticsEvent.ScreenEnum

    private fun itemBound(
        viewHolderEvents: io.reactivex.Observable<EpoxyViewHolderEvent<Loadable<T>>>,
        eventLogger: IViperListEventsLogger<T>
    ) = viewHolderEvents.ofType(EpoxyViewHolderEvent.Bound::class.java)
        .subscribeOn(Schedulers.io())
        .subscribeSafe { holderBoundEvent ->
            if ((holderBoundEvent.item is Loadable.Data) && visibleLoadingItems
                    .contains(holderBoundEvent.holderHashCode)
            ) {
                // Only a holder first seen visible while loading counts here, so binding data to a
                // holder not in the set starts nothing.
                @Suppress("UNCHECKED_CAST")
                viewOnScreen(holderBoundEvent.item.data as T, eventLogger)
                visibleLoadingItems.remove(holderBoundEvent.holderHashCode)
            }
        }

    private fun itemVisibilityChanged(
        viewHolderEvents: io.reactivex.Observable<EpoxyViewHolderEvent<Loadable<T>>>,
        eventLogger: IViperListEventsLogger<T>
    ) = viewHolderEvents.ofType(EpoxyViewHolderEvent.VisibilityChanged::class.java)
        .subscribeOn(Schedulers.io())
        .subscribeSafe { viewHolderEvent ->
            when (viewHolderEvent.visibilityStateInt) {
                // became visible
                0 -> {
                    if (viewHolderEvent.item is Loadable.Data) {
                        @Suppress("UNCHECKED_CAST")
                        viewOnScreen(viewHolderEvent.item.data as T, eventLogger)
                    } else if (viewHolderEvent.item is Loadable.LoadingObject) {
                        visibleLoadingItems.add(viewHolderEvent.holderHashCode)
                    }
                }
                // became invisible
                1 -> {
                    if (viewHolderEvent.item is Loadable.Data) {
                        @Suppress("UNCHECKED_CAST")
                        viewOutOfScreen(viewHolderEvent.item.data as T, eventLogger)
                    } else if (viewHolderEvent.item is Loadable.LoadingObject) {
                        visibleLoadingItems.remove(viewHolderEvent.holderHashCode)
                    }
                }
            }
        }

    private fun onDestroyCalled(
        lifecycleEvents: io.reactivex.Observable<ViewLifecycleEvent>
    ) = lifecycleEvents.ofType(ViewLifecycleEvent.BeforeOnDestroy::class.java)
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
            // Disposes every subscription made by initVisibilityLogger, this one included, so no
            // later event is handled.
            compositeDisposable.clear()
        }

    private fun onPauseCalled(
        lifecycleEvents: io.reactivex.Observable<ViewLifecycleEvent>,
        eventLogger: IViperListEventsLogger<T>,
        rowType: RowType,
        screenEnum: AnalyticsEvent.ScreenEnum
    ) = lifecycleEvents.ofType(ViewLifecycleEvent.BeforeOnPause::class.java)
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
            stopStartedViews(eventLogger)
            eventLogger.stopScreen(screenEnum, rowType)
        }

    private fun onResumeCalled(
        lifecycleEvents: io.reactivex.Observable<ViewLifecycleEvent>,
        eventLogger: IViperListEventsLogger<T>,
        screenEnum: AnalyticsEvent.ScreenEnum
    ) = lifecycleEvents.ofType(ViewLifecycleEvent.AfterOnResume::class.java)
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
            eventLogger.startScreen(screenEnum)
            startPausedViews(eventLogger)
        }

    /**
     * Example: after a pause toStart = {A}; resume calls startView(A), then toStart is empty and
     * toStop = {A}, so the next pause stops A again.
     */
    private fun startPausedViews(eventLogger: IViperListEventsLogger<T>) {
        toStart.forEach {
            eventLogger.startView(it)
        }
        toStop.addAll(toStart)
        toStart.clear()
    }

    /**
     * Stops each started item and parks it in toStart; items already parked stay there, and being
     * sets, neither holds an item twice.
     */
    private fun stopStartedViews(eventLogger: IViperListEventsLogger<T>) {
        toStop.forEach {
            eventLogger.stopView(it, screen)
        }
        toStart.addAll(toStop)
        toStop.clear()
    }

    private fun viewOnScreen(item: T, eventLogger: IViperListEventsLogger<T>) {
        Timber.d("Logging $item")
        eventLogger.startView(item)
        // Remembered so a later pause can stop it; repeated starts of the same item keep a single
        // entry.
        toStop.add(item)
    }

    private fun viewOutOfScreen(item: T, eventLogger: IViperListEventsLogger<T>) {
        eventLogger.stopView(item, screen)
        // Removed so a later pause does not stop this item a second time.
        toStop.remove(item)
    }

    override fun EpoxyVisibilityEventsSource<T>.initVisibilityLogger(
        eventLogger: IViperListEventsLogger<T>,
        rowType: RowType,
        screenEnum: AnalyticsEvent.ScreenEnum
    ) {
        // Assigned before any subscription exists, because the stop handlers read it.
        screen = screenEnum

        // Dropping earlier subscriptions first means a repeated call does not log every event
        // twice.
        compositeDisposable.clear()
        compositeDisposable.addAll(
            onResumeCalled(
                lifecycleEvents, eventLogger, screenEnum
            ),
            onPauseCalled(
                lifecycleEvents, eventLogger, rowType, screenEnum
            ),
            itemVisibilityChanged(
                viewHolderEvents, eventLogger
            ),
            itemBound(
                viewHolderEvents, eventLogger
            ),
            onDestroyCalled(
                lifecycleEvents
            )
        )
    }
}
