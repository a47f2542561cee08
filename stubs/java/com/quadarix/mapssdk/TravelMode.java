// Stand-in for the indoor-maps SDK's travel modes (the SDK is not served here).
package com.quadarix.mapssdk;

public final class TravelMode {
    public static final int WALKING = 0;
    public static final int BICYCLING = 1;
    public static final int DRIVING = 2;
    public static final int TRANSIT = 3;

    private TravelMode() {
    }

    public static int toVehicle(String travelMode) {
        if ("BICYCLING".equalsIgnoreCase(travelMode)) return BICYCLING;
        if ("DRIVING".equalsIgnoreCase(travelMode)) return DRIVING;
        if ("TRANSIT".equalsIgnoreCase(travelMode)) return TRANSIT;
        return WALKING;
    }
}
