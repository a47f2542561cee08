// Stand-in for the indoor-maps SDK's building with its outline bounds and floors (the SDK is not served here).
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Building {
    private String id;
    private String name;
    private double south;
    private double west;
    private double north;
    private double east;
    private List<Floor> floors;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Floor> getFloors() {
        return floors;
    }

    public boolean contains(LatLng point) {
        return point.latitude >= south && point.latitude <= north && point.longitude >= west && point.longitude <= east;
    }
}
