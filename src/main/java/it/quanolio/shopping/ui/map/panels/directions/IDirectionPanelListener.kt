package it.quanolio.shopping.ui.map.panels.directions

/** Told when a leg of the route is chosen in the directions strip. */
interface IDirectionPanelListener {
    fun onLegSelected(legIndex: Int, insideLineViewIndex: Int)
}
