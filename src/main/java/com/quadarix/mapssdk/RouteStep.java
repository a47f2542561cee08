/*
 * Holds one routing step or leg parsed from JSON by Gson, and converts its coordinates into
 * map-ready Point and LatLng values on demand. Derived values are computed lazily and kept:
 * locality, highway code and vehicle use -1 as "not computed yet", while coordinate lists and
 * start/end conversions are cached and cleared by the setters that change their sources. setSteps
 * turns a step into a container whose geometry, start, end, distance and duration are rebuilt from
 * its child steps. Instructions fall back to text derived from the maneuver when none were
 * supplied.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteStep implements MPModelBase {

    /**
     * Possible results of getLocality, chosen by computeLocality from the abutters string.
     */
    public static final int IS_OUTSIDE_VENUE = 0;
    public static final int IS_OUTSIDE_ON_VENUE = 1;
    public static final int IS_INSIDE = 2;

    private static final String OUTSIDE_ON_VENUE = "OutsideOnVenue";
    private static final String INSIDE_BUILDING = "InsideBuilding";

    /**
     * Per-instance map from maneuver keys to instruction text, read by getHtmlInstructions; both
     * u-turn keys share one text, and any key not listed gives null.
     */
    private Map<String, String> stepInstructionsMapping = new HashMap<String, String>() {
        {
            put("straight", "Continue straight ahead");
            put("turn-left", "Go left and continue");
            put("turn-right", "Go right and continue");
            put("turn-sharp-left", "Go sharp left and continue");
            put("turn-sharp-right", "Go sharp right and continue");
            put("turn-slight-left", "Go slight left and continue");
            put("turn-slight-right", "Go slight right and continue");
            put("uturn-left", "Turn around and continue");
            put("uturn-right", "Turn around and continue");
        }
    };

    /**
     * Marks int values that must be one of the IS_* locality constants; source retention means it
     * exists only for tooling and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Locality {

    }

    // Public routing specific data
    @SerializedName("distance")
    private RouteProperty distance;
    @SerializedName("duration")
    private RouteProperty duration;
    @SerializedName("start_location")
    private RouteCoordinate startLocation;
    @SerializedName("end_location")
    private RouteCoordinate endLocation;
    @SerializedName("geometry")
    private List<RouteCoordinate> geometry;
    @SerializedName("html_instructions")
    private String htmlInstructions;
    @SerializedName("maneuver")
    private String maneuver;
    @SerializedName("travel_mode")
    private String travelMode;
    @SerializedName("polyline")
    private RoutePolyline polyline;
    @SerializedName("steps")
    private List<RouteStep> steps;
    @SerializedName("transit_details")
    private TransitDetails transitDetails;
    @SerializedName("available_travel_modes")
    private List<String> availableTravelModes;

    @SerializedName("highway")
    private String highway;
    @SerializedName("abutters")
    private String abutters;

    /**
     * These three ints are caches where a negative value means the value must still be derived
     * from abutters, travelMode or highway.
     */
    private int locality;
    private int travelModeVehicle;
    private int highwayCode;

    /**
     * Converted start/end locations, built on first use and reset by clearCachedLocations.
     */
    private Point startLocationAsPoint;
    private Point endLocationAsPoint;
    private LatLng startLocationAsLatLng;
    private LatLng endLocationAsLatLng;

    /**
     * Converted geometry lists, built on first use and reset by clearCachedLists whenever geometry
     * changes.
     */
    private List<Point> cachedPointList;
    private List<LatLng> cachedLatLngList;


    /**
     * The -1 sentinels make the lazy getters derive locality, highway code and vehicle from fields
     * that are filled in after construction; distance and duration start as zero-valued
     * properties.
     */
    public RouteStep() {

        geometry = new ArrayList<>();
        steps = new ArrayList<>();
        availableTravelModes = new ArrayList<>();
        distance = new RouteProperty(0, null, null);
        duration = new RouteProperty(0, null, null);

        locality = -1;
        highwayCode = -1;
        travelModeVehicle = -1;
    }

    /**
     * Copies field references, so the lists, properties and coordinates are shared with the source
     * step rather than duplicated; the derived codes are computed at once instead of left to the
     * lazy getters.
     */
    public RouteStep(@NonNull RouteStep step) {

        distance = step.getDistanceProperty();
        duration = step.getDurationProperty();
        startLocation = step.getStartLocation();
        endLocation = step.getEndLocation();
        geometry = step.getGeometry();
        highway = step.getHighway();
        abutters = step.getAbutters();
        htmlInstructions = step.getHtmlInstructions();
        maneuver = step.getManeuver();
        travelMode = step.getTravelMode();
        polyline = step.getPolyline();
        steps = step.getSteps();
        transitDetails = step.getTransitDetails();
        availableTravelModes = step.getAvailableTravelModes();

        travelModeVehicle = TravelMode.toVehicle(travelMode);
        highwayCode = Highway.toCode(highway);
        locality = computeLocality();
    }


    /**
     * Matching ignores case: null or empty gives IS_OUTSIDE_VENUE, "OutsideOnVenue" gives
     * IS_OUTSIDE_ON_VENUE, "InsideBuilding" gives IS_INSIDE.
     */
    private int computeLocality() {

        if (abutters == null || abutters.isEmpty()) {
            return IS_OUTSIDE_VENUE;
        }

        if (abutters.equalsIgnoreCase(OUTSIDE_ON_VENUE)) {
            return IS_OUTSIDE_ON_VENUE;
        }

        if (abutters.equalsIgnoreCase(INSIDE_BUILDING)) {
            return IS_INSIDE;
        }

        // Any other non-empty value asserts in developer mode and is then treated as inside a
        // building.
        if (dbglog.isDeveloperMode()) {
            dbglog.Assert(false, "Unknown abutters value");
        }

        return IS_INSIDE;
    }


    @NonNull
    private List<RouteCoordinate> ensureGeometry() {
        if (geometry == null) {
            geometry = new ArrayList<>(1);
        }
        return geometry;
    }


    private void clearCachedLists() {
        cachedPointList = null;
        cachedLatLngList = null;
    }


    private void clearCachedLocations() {
        endLocationAsPoint = null;
        startLocationAsPoint = null;
        endLocationAsLatLng = null;
        startLocationAsLatLng = null;
    }

    public void addSteps(List<RouteStep> steps) {
        if (dbglog.isDeveloperMode()) {
            dbglog.Assert(false, "NOT IMPLEMENTED");
        }
    }

    /**
     * Cached lists are dropped so the next getPoints or getLatLngs includes the new coordinate.
     */
    public void addGeometry(@NonNull RouteCoordinate coordinate) {
        ensureGeometry().add(coordinate);
        clearCachedLists();
    }

    public void addGeometry(@NonNull List<RouteCoordinate> geometry) {
        ensureGeometry().addAll(geometry);
        clearCachedLists();
    }


    @NonNull
    public String getAbutters() {
        return (abutters != null) ? abutters : "";
    }


    @Nullable
    public List<String> getAvailableTravelModes() {
        return availableTravelModes;
    }


    /**
     * Replaces a missing property with a zero one, so later calls and getDistanceProperty see a
     * non-null value.
     */
    public float getDistance() {
        if (distance == null) {
            distance = new RouteProperty(0);
        }

        return distance.getValue();
    }


    @Nullable
    public RouteProperty getDistanceProperty() {
        return distance;
    }


    public float getDuration() {
        if (duration == null) {
            duration = new RouteProperty(0);
        }

        return duration.getValue();
    }


    @Nullable
    public RouteProperty getDurationProperty() {
        return duration;
    }


    @Nullable
    public String getEndFloorName() {
        return endLocation.getFloorName();
    }


    @NonNull
    public LatLng getEndGLatLng() {
        if (endLocationAsLatLng == null) {
            endLocationAsLatLng = new LatLng(endLocation.getLat(), endLocation.getLng());
        }

        return endLocationAsLatLng;
    }


    @Nullable
    public RouteCoordinate getEndLocation() {
        return endLocation;
    }


    @NonNull
    public Point getEndPoint() {
        // With no explicit end location, the last geometry coordinate is used and stored as
        // endLocation, so getEndLocation returns it afterwards.
        if (endLocationAsPoint == null) {
            if (endLocation == null) {
                endLocation = geometry.get(geometry.size() - 1);
            }

            endLocationAsPoint = new Point(endLocation.getLat(), endLocation.getLng(), endLocation.getZIndex());
        }

        return endLocationAsPoint;
    }


    @Nullable
    public List<RouteCoordinate> getGeometry() {
        return geometry;
    }


    @NonNull
    public String getHighway() {
        return (highway != null) ? highway : "";
    }


    /**
     * Recomputed only while the stored code is negative; setHighway refreshes it right away.
     */
    public int getHighwayCode() {
        if (highwayCode < 0) {
            highwayCode = Highway.toCode(highway);
        }

        return highwayCode;
    }


    @Nullable
    public String getHtmlInstructions() {
        if (htmlInstructions != null) {
            return htmlInstructions;
        }

        // When no text was supplied, it is derived from the maneuver and stored through
        // setHtmlInstructions so later calls reuse it. For example, maneuver "turn-left" on
        // highway "" gives "Go left and continue", while any maneuver on highway "steps" gives
        // "Continue via stairs".
        if (htmlInstructions == null && getManeuver() != null && getManeuver().length() > 0) {
            String maneuver = getManeuver();
            setHtmlInstructions(getHighway().equals("steps") ? "Continue via stairs" : stepInstructionsMapping.get(maneuver));
        }

        return htmlInstructions;
    }


    /**
     * The result is cached until geometry changes through addGeometry, setGeometry, setSteps or
     * replaceGeometryWithPolyline.
     * With no geometry it is a two-point line from start to end. An empty geometry list gives an
     * empty result.
     */
    @NonNull
    public List<LatLng> getLatLngs() {
        if (cachedLatLngList == null) {

            // Capacity matches the geometry size, or 2 for the start/end fallback.
            List<LatLng> latLngs = new ArrayList<>(geometry != null ? geometry.size() : 2);

            if (geometry != null) {
                for (RouteCoordinate p : geometry) {
                    latLngs.add(new LatLng(p.getLat(), p.getLng()));
                }
            } else {
                latLngs.add(new LatLng(startLocation.getLat(), startLocation.getLng()));
                latLngs.add(new LatLng(endLocation.getLat(), endLocation.getLng()));
            }

            cachedLatLngList = latLngs;
        }

        return cachedLatLngList;
    }

    @Locality
    public int getLocality() {

        if (locality < 0) {
            locality = computeLocality();
        }

        return locality;
    }


    @Nullable
    public String getManeuver() {
        return maneuver;
    }


    /**
     * Builds and caches its list the same way as getLatLngs, but keeps each coordinate's z index;
     * the two caches are independent and are cleared together.
     */
    @NonNull
    public List<Point> getPoints() {
        if (cachedPointList != null) {
            return cachedPointList;
        }

        List<Point> points = new ArrayList<>(geometry != null ? geometry.size() : 2);

        if (geometry != null) {
            for (RouteCoordinate p : geometry) {
                points.add(new Point(p.getLat(), p.getLng(), p.getZIndex()));
            }

        } else {
            points.add(new Point(startLocation.getLat(), startLocation.getLng(), startLocation.getZIndex()));
            points.add(new Point(endLocation.getLat(), endLocation.getLng(), endLocation.getZIndex()));
        }

        cachedPointList = points;

        return cachedPointList;
    }


    @Nullable
    public RoutePolyline getPolyline() {
        return polyline;
    }


    @Nullable
    public String getStartFloorName() {
        return startLocation.getFloorName();
    }


    @NonNull
    public LatLng getStartGLatLng() {
        if (startLocationAsLatLng == null) {
            startLocationAsLatLng = new LatLng(startLocation.getLat(), startLocation.getLng());
        }

        return startLocationAsLatLng;
    }


    @Nullable
    public RouteCoordinate getStartLocation() {
        return startLocation;
    }


    @NonNull
    public Point getStartPoint() {
        if (startLocationAsPoint == null) {
            // With no explicit start location, the first geometry coordinate is used and stored as
            // startLocation.
            if (startLocation == null) {
                startLocation = geometry.get(0);
            }

            startLocationAsPoint = new Point(startLocation.getLat(), startLocation.getLng(), startLocation.getZIndex());
        }

        return startLocationAsPoint;
    }


    @Nullable
    public List<RouteStep> getSteps() {
        return steps;
    }


    @Nullable
    public TransitDetails getTransitDetails() {
        return transitDetails;
    }


    @NonNull
    public String getTravelMode() {
        // A missing mode is reported as "WALKING", although getTravelModeVehicle derives its value
        // from the raw field, which may be null.
        return travelMode == null ? "WALKING" : travelMode;
    }


    public int getTravelModeVehicle() {
        if (travelModeVehicle < 0) {
            travelModeVehicle = TravelMode.toVehicle(travelMode);
        }

        return travelModeVehicle;
    }

    /**
     * The three locality checks share the lazy computation, so whichever is called first fills in
     * locality.
     */
    public boolean isInsideBuilding() {
        if (locality < 0) {
            locality = computeLocality();
        }

        return locality == IS_INSIDE;
    }

    public boolean isOutsideOnVenue() {
        if (locality < 0) {
            locality = computeLocality();
        }

        return locality == IS_OUTSIDE_ON_VENUE;
    }

    public boolean isOutsideVenue() {
        if (locality < 0) {
            locality = computeLocality();
        }

        return locality == IS_OUTSIDE_VENUE;
    }

    /**
     * Rebuilds geometry as a new list with one RouteCoordinate per polyline point, in order; the
     * previous list object is not modified. Start and end caches are left as they are, and nothing
     * happens without a polyline.
     */
    public void replaceGeometryWithPolyline() {
        if (polyline != null) {
            Point[] polylinePoints = polyline.getPoints();
            int count = polylinePoints.length;
            geometry = new ArrayList<>(count);

            for (int i = 0; i < count; ++i) {
                Point gp = polylinePoints[i];
                geometry.add(i, new RouteCoordinate(gp));
            }
            clearCachedLists();
        }
    }


    public void setAbutters(@Nullable String value) {
        abutters = value;
        // Locality is recomputed immediately so the cached value follows the new abutters.
        locality = computeLocality();
    }


    public void setAvailableTravelModes(List<String> availableTravelModes) {
        this.availableTravelModes = availableTravelModes;
    }


    public void setDistanceProperty(@NonNull RouteProperty distance) {
        this.distance = distance;
    }


    public void setDurationProperty(@NonNull RouteProperty duration) {
        this.duration = duration;
    }


    /**
     * Clears both start and end conversions, so the next getEndPoint or getEndGLatLng reads the
     * new coordinate.
     */
    public void setEndLocation(@NonNull RouteCoordinate endLocation) {
        this.endLocation = endLocation;
        clearCachedLocations();
    }


    public void setGeometry(@NonNull List<RouteCoordinate> geometry) {
        this.geometry = geometry;
        clearCachedLists();
    }


    public void setHighway(@Nullable String value) {
        highway = value;
        highwayCode = Highway.toCode(value);
    }


    public void setHtmlInstructions(@Nullable String value) {
        htmlInstructions = value;
    }


    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }


    public void setPolyline(RoutePolyline polyline) {
        this.polyline = polyline;
    }


    public void setStartLocation(@NonNull RouteCoordinate startLocation) {
        this.startLocation = startLocation;
        clearCachedLocations();
    }


    /**
     * A null list is ignored and leaves the step unchanged.
     */
    public void setSteps(@Nullable List<RouteStep> steps) {
        if (steps != null) {
            // Caches are cleared before the new values are set, so the getters rebuild from the
            // aggregated geometry and locations.
            clearCachedLists();
            clearCachedLocations();
            this.steps = steps;

            float totalDist = 0;
            float totalDuration = 0;
            geometry = new ArrayList<>();

            // Totals add up the child values, for example children of 10 and 15 in distance give
            // 25. Each child contributes all its geometry, or just its start and end points when
            // it has none, so the combined line has no gaps.
            for (RouteStep step : steps) {

                totalDist += step.getDistance();
                totalDuration += step.getDuration();

                @SuppressWarnings("ConstantConditions")
                List<RouteCoordinate> stepPoints = step.geometry;

                if (stepPoints != null && stepPoints.size() > 0) {
                    geometry.addAll(stepPoints);
                } else {
                    geometry.add(new RouteCoordinate(step.getStartPoint()));
                    geometry.add(new RouteCoordinate(step.getEndPoint()));
                }
            }

            // Start comes from the first child and end from the last; getStartPoint and
            // getEndPoint may fill in a child's missing location from its geometry.
            Point p = steps.get(0).getStartPoint();
            startLocation = new RouteCoordinate(p.getLat(), p.getLng(), p.getZIndex());
            p = steps.get(steps.size() - 1).getEndPoint();
            endLocation = new RouteCoordinate(p.getLat(), p.getLng(), p.getZIndex());

            distance = new RouteProperty(totalDist);
            duration = new RouteProperty(totalDuration);
        }
    }


    public void setTransitDetails(TransitDetails transitDetails) {
        this.transitDetails = transitDetails;
    }


    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
        // The vehicle code is refreshed together with the mode so getTravelModeVehicle does not
        // return a stale value.
        travelModeVehicle = TravelMode.toVehicle(travelMode);
    }


    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

}
