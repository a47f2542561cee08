package it.quanolio.shopping.ui.map.panels

/** The bottom sheet's panels, in the order of map_panel_switcher's children. */
enum class MapPanelState {
    DEFAULT, SEARCH, DETAILS, DIRECTIONS, ADJUST_DIRECTIONS
}
