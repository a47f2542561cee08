// Stand-in for the indoor-maps SDK's route (the SDK is not served here).
package com.quadarix.mapssdk;

import java.util.List;

public class Route {
    private final List<RouteLeg> legs;

    public Route(List<RouteLeg> legs) {
        this.legs = legs;
    }

    public List<RouteLeg> getLegs() {
        return legs;
    }

    /** The leg on the given floor whose path passes nearest the point, or leg -1 when no leg is on that floor. */
    public RouteSegmentPath findNearestSegmentPathFromPoint(Point point, int floorIndex) {
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < legs.size(); i++) {
            for (RouteCoordinate coordinate : legs.get(i).getGeometry()) {
                if (coordinate.getZIndex() != floorIndex) {
                    continue;
                }
                double distance = point == null ? 0 : coordinate.distanceTo(new RouteCoordinate(point));
                if (distance < best) {
                    best = distance;
                    nearest = i;
                }
            }
        }
        return new RouteSegmentPath(nearest);
    }
}
