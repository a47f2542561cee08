/*
 * Click events the details panel view sends to its presenter.
 */
package it.quanolio.shopping.ui.map.panels.details

sealed class DetailsEvents {
    object DetailsClicked: DetailsEvents()
    object DirectionsClicked: DetailsEvents()
    object CloseClicked: DetailsEvents()
}
