/*
 * Geometry helpers for drawing routes on a Google map. getPathBounds takes the plain bounding box
 * of route coordinates, while getRotatedBoundsFromPath rotates each coordinate about a centre
 * point before bounding it. The class also holds a lazily built list of action names and the
 * walking-mode icon resource.
 */
package it.quanolio.shopping.ui.map.panels.directions;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quadarix.mapssdk.RouteCoordinate;
import com.quadarix.mapssdk.SphericalUtil;

import it.quanolio.shopping.R;

import java.util.List;

public class QuadaRixHelper {

    private static String[] sActionName;

    @NonNull
    public static String[] getActionNames() {
        // The array is built on the first call, and that same array is returned on every later
        // call.
        if (sActionName == null) {
            sActionName = new String[] {
                    "elevator",
                    "escalator",
                    "steps",
                    "travelator"
            };
        }
        return sActionName;
    }

    @NonNull
    public static LatLngBounds getPathBounds(@NonNull List<RouteCoordinate> path) {
        int N = path.size();

        // These start values lie outside any valid latitude or longitude, so the first coordinate
        // replaces all four; for example, points (lat 45, lng 9) and (lat 46, lng 8) give the
        // corners (45, 8) and (46, 9).
        double minLng = 1000.0;
        double maxLng = -1000.0;
        double minLat = 1000.0;
        double maxLat = -1000.0;

        for (int i = 0; i < N; i++) {
            RouteCoordinate coordinate = path.get(i);
            double x = coordinate.getLng();
            double y = coordinate.getLat();

            if (x < minLng)
                minLng = x;

            if (x > maxLng)
                maxLng = x;

            if (y < minLat)
                minLat = y;

            if (y > maxLat)
                maxLat = y;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(minLat, minLng));
        builder.include(new LatLng(maxLat, maxLng));
        return builder.build();
    }

    @NonNull
    public static LatLngBounds getRotatedBoundsFromPath(@NonNull List<RouteCoordinate> path, LatLng point, double angle) {
        RouteCoordinate centerCoord = new RouteCoordinate(point.latitude, point.longitude, 0.0);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (RouteCoordinate coordinate : path) {
            // Each point is rotated about the centre by turning its bearing by angle while its
            // distance stays the same; for example, a bearing of 350 plus an angle of 30 gives
            // 380, which wraps to 20.
            double bearing = centerCoord.bearing(coordinate);
            double distance = centerCoord.distanceTo(coordinate);
            bearing += angle;
            if (bearing > 360) {
                bearing -= 360;
            }
            else if (bearing < 0) {
                bearing += 360;
            }
            LatLng boundsPoint = SphericalUtil.computeOffset(point, distance, bearing);
            builder.include(boundsPoint);
        }
        // An empty path leaves the builder with no points, and LatLngBounds.Builder.build then
        // throws IllegalStateException.
        return builder.build();
    }

    @DrawableRes
    public static int getWalkingTravelModeIcon() {
        return R.drawable.ic_directions_walk;
    }
}
