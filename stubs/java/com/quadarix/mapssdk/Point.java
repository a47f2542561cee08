// Stand-in for the indoor-maps SDK's geographic point with a floor index (the SDK is not served here).
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

public class Point {
    private final double lat;
    private final double lng;
    private int z;

    public Point(double lat, double lng) {
        this(lat, lng, 0);
    }

    public Point(double lat, double lng, double z) {
        this.lat = lat;
        this.lng = lng;
        this.z = (int) z;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getZIndex() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
