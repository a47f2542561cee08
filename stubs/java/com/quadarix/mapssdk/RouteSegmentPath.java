// Stand-in for the indoor-maps SDK's route segment found near a point (the SDK is not served here); leg -1 is none.
package com.quadarix.mapssdk;

public class RouteSegmentPath {
    private final int leg;

    RouteSegmentPath(int leg) {
        this.leg = leg;
    }

    public int getLeg() {
        return leg;
    }
}
