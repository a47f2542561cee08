// Stand-in for the indoor-maps SDK's route coordinate (the SDK is not served here).
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

public class RouteCoordinate {
    private final double lat;
    private final double lng;
    private final int zIndex;

    public RouteCoordinate(double lat, double lng, double zIndex) {
        this.lat = lat;
        this.lng = lng;
        this.zIndex = (int) zIndex;
    }

    public RouteCoordinate(Point point) {
        this(point.getLat(), point.getLng(), point.getZIndex());
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getZIndex() {
        return zIndex;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public String getFloorName() {
        return String.valueOf(zIndex);
    }

    /** Initial bearing in degrees from this coordinate towards the other. */
    public double bearing(RouteCoordinate other) {
        return SphericalUtil.computeHeading(getLatLng(), other.getLatLng());
    }

    /** Great-circle distance in metres. */
    public double distanceTo(RouteCoordinate other) {
        return SphericalUtil.computeDistanceBetween(getLatLng(), other.getLatLng());
    }
}
