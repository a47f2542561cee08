package it.quanolio.shopping.ui.common.state

/**
 * Marker for the states a screen's view renders.
 */
interface UiState
