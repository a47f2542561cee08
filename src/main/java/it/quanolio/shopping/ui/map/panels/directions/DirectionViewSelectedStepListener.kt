package it.quanolio.shopping.ui.map.panels.directions

/** Told when another step of the route is selected. */
interface DirectionViewSelectedStepListener {
    fun onSelectedStepChanged(selectedStepIndex: Int)
}
