package it.quanolio.shopping.ui.common.event

/**
 * Marker of the events a screen's view sends to its presenter.
 */
interface UiEvent
