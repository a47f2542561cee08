/*
 * Lists the user actions the search panel view sends through its event stream.
 */
package it.quanolio.shopping.ui.map.panels.search

sealed class MapLocationsEvents {
    data class SearchQueryChanged(val searchQuery: String) : MapLocationsEvents()
    object ClearSearchClicked : MapLocationsEvents()
    /**
     * Carries either the user-location entry or a chosen POI.
     */
    data class MapLocationSelected(val selectedLocation: MapLocation) : MapLocationsEvents()

    data class LocationCategoryClicked(val selectedCategory: MapSearchCategory) : MapLocationsEvents()
}
