// Stand-in for the indoor-maps SDK's route polyline (the SDK is not served here).
package com.quadarix.mapssdk;

public class RoutePolyline {
    private final Point[] points;

    public RoutePolyline(Point[] points) {
        this.points = points;
    }

    public Point[] getPoints() {
        return points;
    }
}
