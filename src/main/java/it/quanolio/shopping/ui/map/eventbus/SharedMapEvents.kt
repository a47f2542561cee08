/*
 * Closed set of events that map components pass over the shared bus. Because the class is sealed,
 * a when over it can cover every case without an else branch. Object cases carry no data and are
 * singletons, while data-class cases compare by their fields, so two sends with equal payloads
 * produce equal events.
 */
package it.quanolio.shopping.ui.map.eventbus

import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.RouteLeg
import it.quanolio.shopping.ui.map.panels.MapPanelState
import it.quanolio.shopping.ui.map.panels.directions.DirectionsPoint
import it.quanolio.shopping.ui.map.panels.search.MapLocation

sealed class SharedMapEvents {
    data class MapLocationSelected(val poiLocation: MapLocation.POI) : SharedMapEvents()
    object MPLocationDataAvailable : SharedMapEvents()
    /**
     * Both states are carried so a subscriber can react to the specific transition rather than
     * only to the state it ends in.
     */
    data class PanelStateChanged(val newState: MapPanelState, val oldState: MapPanelState) :
        SharedMapEvents()

    data class DirectionsAdjustClicked(val origin: DirectionsPoint, val destination: DirectionsPoint) :
        SharedMapEvents()

    object DirectionsCloseClicked : SharedMapEvents()
    data class DirectionsRouteLegChanged(
        val newRouteFloorIndex: Int,
        val currentLeg: RouteLeg,
        val lastLeg: RouteLeg
    ) : SharedMapEvents()

    data class AdjustDirectionsCancelClicked(val openedFrom: MapPanelState) : SharedMapEvents()
    object AdjustDirectionsOriginClicked : SharedMapEvents()
    object AdjustDirectionsDestinationClicked : SharedMapEvents()
    /**
     * Both endpoints are nullable, so subscribers must handle a start where the origin, the
     * destination or both are missing.
     */
    data class AdjustedDirectionsStartClicked(val origin: MapLocation?, val destination: MapLocation?) :
        SharedMapEvents()

    data class LocationsListOriginSelected(val origin: MapLocation) : SharedMapEvents()
    data class LocationsListDestinationSelected(val destination: MapLocation) : SharedMapEvents()
    data class POIListPOISelected(val poi: MapLocation) : SharedMapEvents()

    data class DetailsDirectionsClicked(val location: MPLocation) : SharedMapEvents()
    object DetailsCloseClicked : SharedMapEvents()
}
