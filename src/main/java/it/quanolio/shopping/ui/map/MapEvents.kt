/*
 * Lists every input the map View can publish on its uiEvents stream: objects for signals that need
 * no data, data classes for those that carry data. Events that carry a MapPanelState take a
 * snapshot of the panel at the moment of emission, so a consumer never has to query the View back.
 */
package it.quanolio.shopping.ui.map

import com.google.android.gms.maps.model.LatLng
import com.quadarix.mapssdk.Floor
import com.quadarix.mapssdk.MPLocation
import com.quadarix.mapssdk.PositionResult
import it.quanolio.shopping.ui.map.panels.MapPanelState

sealed class MapEvents {
  object OnViewCreated : MapEvents()
  object OnResume : MapEvents()
  object OnPause : MapEvents()
  object OnMapReady : MapEvents()
  object OnFloorListReady : MapEvents()
  data class FloorSelectorClicked(val floor: Floor) : MapEvents()
  data class TrackUserLocationClicked(val currentPanelState: MapPanelState) : MapEvents()
  object OnLocationPermissionGranted : MapEvents()
  object ReturnedFromAppSettings : MapEvents()
  object LocationServiceEnabled : MapEvents()
  object DefaultPanelClicked : MapEvents()
  data class MapLocationSelected(val location: MPLocation) : MapEvents()
  data class PositionProviderStateChanged(val isEnabled: Boolean) : MapEvents()
  object CameraMovedByUserGesture : MapEvents()
  data class UserPositionUpdated(
          val newPosition: PositionResult,
          val currentPanelState: MapPanelState) : MapEvents()
  data class MapControlInitialized(val mallLocation: LatLng) : MapEvents()
  object MPLocationDataAvailable : MapEvents()
  /**
   * Fields are ordered new then old; MapFragment builds this from its observable delegate, whose
   * callback gets the old value first, so the order is swapped on purpose.
   */
  data class PanelStateChanged(val newState: MapPanelState, val oldState: MapPanelState) : MapEvents()
  data class OnMarkerClicked(val location: MPLocation) : MapEvents()
}
