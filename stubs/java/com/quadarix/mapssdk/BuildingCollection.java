// Stand-in for the indoor-maps SDK's building collection (the SDK is not served here).
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class BuildingCollection {
    private final List<Building> buildings;

    BuildingCollection(List<Building> buildings) {
        this.buildings = buildings;
    }

    /** The building whose outline holds the point, or null outside every building. */
    public Building getBuilding(LatLng point) {
        for (Building building : buildings) {
            if (building.contains(point)) {
                return building;
            }
        }
        return null;
    }

    public List<Building> getBuildings() {
        return buildings;
    }
}
