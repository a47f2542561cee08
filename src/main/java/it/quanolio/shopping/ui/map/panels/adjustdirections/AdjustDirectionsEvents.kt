/*
 * Lists every event the adjust-directions view pushes on its uiEvents stream: five clicks plus
 * resume and pause. Because the class is sealed, a when over it can be exhaustive.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

sealed class AdjustDirectionsEvents{
        object SwapLocationsClicked : AdjustDirectionsEvents()
        object StartNavigationClicked : AdjustDirectionsEvents()
        object CancelButtonClicked : AdjustDirectionsEvents()
        object DestinationLocationClicked : AdjustDirectionsEvents()
        object OriginLocationClicked : AdjustDirectionsEvents()
        object OnResume : AdjustDirectionsEvents()
        object OnPause : AdjustDirectionsEvents()
    }
