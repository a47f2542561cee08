// Stand-in for the indoor-maps SDK's map control (the SDK's renderer is not served here; nothing is drawn): it keeps the
// floor, the selection (told to its listener), the venue's location markers and the listeners, and answers taps on those markers.
package com.quadarix.mapssdk;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapControl {
    private final Context context;
    private GoogleMap googleMap;
    private boolean ready;
    private int currentFloorIndex;
    private MPLocation selectedLocation;
    private final Map<Marker, MPLocation> markers = new HashMap<>();
    private final PositionIndicator positionIndicator = new PositionIndicator();
    private FloorSelectorInterface floorSelector;
    private OnLocationSelectedListener onLocationSelectedListener;
    private GoogleMap.OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private final List<GoogleMap.OnCameraMoveStartedListener> cameraMoveStartedListeners = new ArrayList<>();
    private boolean showUserPosition;

    public MapControl(Context context) {
        this.context = context;
    }

    public void setGoogleMap(GoogleMap map, View view) {
        googleMap = map;
    }

    /** Loads the venue, puts one marker per location and hands the floors to the floor selector. */
    public void init(OnLoadingDataReadyListener listener) {
        if (googleMap != null) {
            for (MPLocation location : QuadaRix.getLocations()) {
                markers.put(googleMap.addMarker(new MarkerOptions().position(location.getLatLng())), location);
            }
        }
        ready = true;
        if (floorSelector != null) {
            List<Floor> floors = new ArrayList<>();
            for (Building building : QuadaRix.getBuildings().getBuildings()) {
                floors.addAll(building.getFloors());
            }
            floorSelector.setList(floors);
        }
        selectFloor(currentFloorIndex);
        listener.onLoadingDataReady(null);
    }

    public boolean isReady() {
        return ready;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        ready = false;
        markers.clear();
    }

    /** Shows the markers of the chosen floor only. */
    public void selectFloor(int floorIndex) {
        currentFloorIndex = floorIndex;
        for (Map.Entry<Marker, MPLocation> entry : markers.entrySet()) {
            entry.getKey().setVisible(entry.getValue().getFloor() == floorIndex);
        }
        if (floorSelector != null && ready) {
            for (Building building : QuadaRix.getBuildings().getBuildings()) {
                for (Floor floor : building.getFloors()) {
                    if (floor.getZIndex() == floorIndex) {
                        floorSelector.setSelectedFloor(floor);
                    }
                }
            }
        }
    }

    public int getCurrentFloorIndex() {
        return currentFloorIndex;
    }

    public void selectLocation(MPLocation location, boolean animate, boolean showInfoWindow, boolean moveToFloor) {
        selectedLocation = location;
        if (moveToFloor) {
            selectFloor(location.getFloor());
        }
        if (animate && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder(googleMap.getCameraPosition()).target(location.getLatLng()).build()));
        }
        if (onLocationSelectedListener != null) {
            onLocationSelectedListener.onLocationSelected(location);
        }
    }

    public void deSelectLocation() {
        selectedLocation = null;
    }

    public void clearMap() {
        selectedLocation = null;
    }

    /** The location a marker stands for, or null for a marker the app placed itself. */
    public MPLocation getLocation(Marker marker) {
        return markers.get(marker);
    }

    public void trackUserPosition(boolean track, boolean followRotation) {
    }

    public void showUserPosition(boolean show) {
        showUserPosition = show;
    }

    public void setBuildingOutlineShowingZoomLevel(int zoomLevel) {
    }

    public void showBuildingOutline(boolean show) {
    }

    public void setLocationHideOnIconOverlapEnabled(boolean enabled) {
    }

    public void setClickedPOIHighlightFillColor(int color) {
    }

    public void setClickedPOIHighlightOutlineStrokeColor(int color) {
    }

    public void setClickedPOIHighlightOutlineStrokeWidth(float width) {
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        onLocationSelectedListener = listener;
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void addOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListeners.add(listener);
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    public void setFloorSelector(FloorSelectorInterface selector) {
        floorSelector = selector;
    }
}
