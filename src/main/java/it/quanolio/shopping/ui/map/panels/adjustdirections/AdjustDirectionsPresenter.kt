/*
 * Holds the origin and destination chosen for a route and keeps the panel's two name fields in
 * step with them. attachView turns view clicks and shared map bus events into subscriptions. Bus
 * events that pick an origin, a destination or both write the fields through the two handle
 * methods, which also redisplay the names. Swap, cancel and start read those fields, and start
 * sends both to the bus only when both are set and differ. Panel state changes on the bus record
 * which panel opened this one and set isPanelActive, which gates start and stop logging on resume
 * and pause.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.eventbus.ISharedMapEventsBus
import it.quanolio.shopping.ui.map.eventbus.SharedMapEvents
import it.quanolio.shopping.ui.map.panels.MapPanelState
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint
import it.quanolio.shopping.ui.map.panels.search.MapLocation
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdjustDirectionsPresenter :
    BaseMvpPresenter<AdjustDirectionsContract.View, AdjustDirectionsContract.Interactor, AdjustDirectionsContract.Routing>(),
    MvpPresenter<AdjustDirectionsContract.View>, KoinComponent {

    private val sharedMapEventsBus: ISharedMapEventsBus by inject()
    private val resourcesProvider: IResourceProvider by inject()

    /**
     * Null means not chosen yet; while either side is null, start shows an alert instead of
     * sending.
     */
    private var originLocation: MapLocation? = null
    private var destinationLocation: MapLocation? = null

    /**
     * True from the moment the bus reports a change into ADJUST_DIRECTIONS until the next change
     * to another state, so resume and pause log nothing while another panel is shown.
     */
    private var isPanelActive: Boolean = false
    /**
     * This is set when the panel state changes to ADJUST_DIRECTIONS. A cancel click before that
     * returns to the default panel.
     */
    private var openedFrom: MapPanelState = MapPanelState.DEFAULT

    private fun originClick(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.OriginLocationClicked>().subscribeSafe {
            sharedMapEventsBus.send(SharedMapEvents.AdjustDirectionsOriginClicked)
        }

    private fun destinationClick(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.DestinationLocationClicked>().subscribeSafe {
            sharedMapEventsBus.send(SharedMapEvents.AdjustDirectionsDestinationClicked)
        }

    private fun swapLocationsClick(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.SwapLocationsClicked>().subscribeSafe {
            // The origin is saved first because handleOriginSelected overwrites originLocation.
            // For example, origin A and destination B become origin B and destination A, and a
            // null side moves across as well.
            val tmp = originLocation
            handleOriginSelected(destinationLocation)
            handleDestinationSelected(tmp)
        }

    private fun cancelButtonClick(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.CancelButtonClicked>().subscribeSafe {
            // Passes the state recorded when the panel opened, so the receiver knows which panel
            // to go back to.
            sharedMapEventsBus.send(SharedMapEvents.AdjustDirectionsCancelClicked(openedFrom))
        }

    private fun startButtonClick(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.StartNavigationClicked>().subscribeSafe {
            val tmpOrigin = originLocation
            val tmpDest = destinationLocation

            // The missing check comes first, so when both sides are null the user sees the missing
            // alert, not the same-place alert.
            when {
                tmpOrigin == null || tmpDest == null -> {
                    view?.showAlertDialog(
                        resourcesProvider.getString(
                            R.string.start_point_or_destination_missing
                        )
                    )
                }
                // Reached only with both sides set; the comparison uses MapLocation's equals.
                tmpOrigin == tmpDest -> {
                    view?.showAlertDialog(
                        resourcesProvider.getString(
                            R.string.start_point_and_destination_are_same
                        )
                    )
                }
                else -> {
                    sharedMapEventsBus.send(
                        SharedMapEvents.AdjustedDirectionsStartClicked(
                            origin = tmpOrigin,
                            destination = tmpDest
                        )
                    )
                }
            }
        }

    private fun selectOriginAndDestination(events: Observable<SharedMapEvents>) =
        events.ofType<SharedMapEvents.DirectionsAdjustClicked>().subscribeSafe {

            // Converts the bus's DirectionsPoint into MapLocation: a user position becomes
            // UserLocation, and a POI keeps its location.
            originLocation = when (it.origin) {
                is DirectionsPoint.UserPosition -> MapLocation.UserLocation
                is DirectionsPoint.POI -> MapLocation.POI(it.origin.location)
            }

            destinationLocation = when (it.destination) {
                is DirectionsPoint.UserPosition -> MapLocation.UserLocation
                is DirectionsPoint.POI -> MapLocation.POI(it.destination.location)
            }

            // Both fields are already assigned above; these calls store the same values again and
            // push both names to the view.
            handleOriginSelected(originLocation)
            handleDestinationSelected(destinationLocation)

            interactor.logClickedAdjustRoute()
        }

    private fun selectOrigin(events: Observable<SharedMapEvents>) =
        events.ofType<SharedMapEvents.LocationsListOriginSelected>().map { it.origin }
            .subscribeSafe { origin -> handleOriginSelected(origin) }

    /**
     * A destination can come from the locations list or from a POI picked on the map, and both
     * feed the same handler.
     */
    private fun selectDestination(events: Observable<SharedMapEvents>) =
        Observable.merge(
            events.ofType<SharedMapEvents.LocationsListDestinationSelected>()
                .map { it.destination },
            events.ofType<SharedMapEvents.MapLocationSelected>()
                .map(SharedMapEvents.MapLocationSelected::poiLocation)
        ).subscribeSafe { destination -> handleDestinationSelected(destination) }

    /**
     * Every origin change goes through here, so the shown name always matches the field.
     */
    private fun handleOriginSelected(origin: MapLocation?) {
        originLocation = origin

        showOriginName()
    }

    private fun handleDestinationSelected(destination: MapLocation?) {
        destinationLocation = destination

        showDestinationName()
    }

    private fun showOriginName() {
        view?.showOriginName(
            when (originLocation) {
                // The user location shows the localized label, a POI shows its own name, and null
                // shows an empty string, which clears the field.
                MapLocation.UserLocation -> resourcesProvider.getString(R.string.your_location)
                is MapLocation.POI -> (originLocation as MapLocation.POI).location.name
                null -> ""
            }
        )
    }

    private fun showDestinationName() {
        view?.showDestinationName(
            when (destinationLocation) {
                MapLocation.UserLocation -> resourcesProvider.getString(R.string.your_location)
                is MapLocation.POI -> (destinationLocation as MapLocation.POI).location.name
                null -> ""
            }
        )
    }

    private fun viewResumed(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.OnResume>().subscribeSafe {
            // Logging happens only while this panel is the current one, so pausing the screen
            // under another panel logs nothing.
            if (isPanelActive) {
                interactor.logViewStarted()
            }
        }

    private fun viewPaused(events: Observable<AdjustDirectionsEvents>) =
        events.ofType<AdjustDirectionsEvents.OnPause>().subscribeSafe {
            if (isPanelActive) {
                interactor.logViewStopped()
            }
        }

    /** stop tracking when opening another panel */
    private fun panelStateChanged(events: Observable<SharedMapEvents>) =
        events.ofType<SharedMapEvents.PanelStateChanged>().subscribeSafe {
            // Entering the panel records the previous state for cancel, marks the panel active and
            // logs a start.
            if (it.newState == MapPanelState.ADJUST_DIRECTIONS) {
                openedFrom = it.oldState
                isPanelActive = true
                interactor.logViewStarted()
            } else {
                // Leaving logs a stop only once; later changes between other states find the flag
                // already false.
                if (isPanelActive) {
                    isPanelActive = false
                    interactor.logViewStopped()
                }
            }
        }

    override fun attachView(view: AdjustDirectionsContract.View?) {
        super.attachView(view)

        // View events are subscribed only when the view and its uiEvents are non-null, and every
        // subscription is registered through addSubscription.
        view?.uiEvents?.apply {
            addSubscription(originClick(this))
            addSubscription(destinationClick(this))
            addSubscription(swapLocationsClick(this))
            addSubscription(cancelButtonClick(this))
            addSubscription(startButtonClick(this))
            addSubscription(viewResumed(this))
            addSubscription(viewPaused(this))
        }

        // Bus subscriptions are added even when the view is null; the view calls inside them are
        // guarded by view?.
        sharedMapEventsBus.toObservable().apply {
            addSubscription(panelStateChanged(this))
            addSubscription(selectOriginAndDestination(this))
            addSubscription(selectDestination(this))
            addSubscription(selectOrigin(this))
        }
    }

    /**
     * The interactor comes from the contract's Module rather than being built here.
     */
    override fun createInteractor(): AdjustDirectionsContract.Interactor =
        AdjustDirectionsContract.Module.interactor()

    override fun createRouting(): AdjustDirectionsContract.Routing =
        AdjustDirectionsContract.Module.routing()
}
