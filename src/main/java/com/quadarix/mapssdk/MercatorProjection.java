package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

/**
 * Simple class mapping a WGS84 coordinate to its equivalent normalized Web Mercator point.
 * <p>The upper-left corner of the projection is (0, 0) and the lower-right corner is (1, 1),
 * multiplied by the scale.</p>
 */
final class MercatorProjection {

    final double scaleX;
    final double scaleY;

    MercatorProjection() {
        this.scaleX = 1;
        this.scaleY = 1;
    }

    /**
     * Projects a WGS84 coordinate using Mercator.
     *
     * @param latlng A latitude/longitude coordinate.
     * @return The latitude/longitude coordinate projected using Mercator.
     */
    @NonNull
    final PixelPoint project(@NonNull final LatLng latlng) {
        // x = 0.5 + lon/360 and y = 0.5 − ln((1+sin φ)/(1−sin φ))/(4π). Example: (0, 0) maps to
        // (0.5, 0.5) and longitude 180 maps to x = 1. Northern latitudes give y below 0.5, and at
        // latitude ±90 the logarithm is infinite.
        double siny = Math.sin(Math.toRadians(latlng.latitude));
        siny = Math.log((1 + siny) / (1 - siny));
        return new PixelPoint(
                scaleX * (0.5 + latlng.longitude * (1 / 360.0D)),
                scaleY * (0.5 + 0.5 * siny * (-1 / (2 * Math.PI))));
    }
}
