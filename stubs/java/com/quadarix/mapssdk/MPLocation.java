// Stand-in for the indoor-maps SDK's location (a shop, desk or room of the venue; the SDK is not served here).
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MPLocation {
    private String id;
    private String name;
    private double lat;
    private double lng;
    private int floor;
    private String floorName;
    private List<String> categories;
    private String imageURL;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Point getPoint() {
        return new Point(lat, lng, floor);
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public int getFloor() {
        return floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getImageURL() {
        return imageURL;
    }

    void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MPLocation && id != null && id.equals(((MPLocation) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
