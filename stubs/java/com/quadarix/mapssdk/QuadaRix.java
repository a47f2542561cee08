// Stand-in for the indoor-maps SDK's facade (the SDK and its maps backend are not served here): the venue comes from the
// stubs/resources file com/quadarix/mapssdk/venue.json; search, buildings and positioning work on it.
package com.quadarix.mapssdk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class QuadaRix {
    private static final String VENUE = "com/quadarix/mapssdk/venue.json";

    private static Context context;
    private static String apiKey;
    private static String googleApiKey;
    private static String language;
    private static Venue venue;
    private static PositionProvider positionProvider;
    private static final List<MPLocationSourceOnStatusChangedListener> statusListeners = new ArrayList<>();
    private static final MPLocationSource locationSource = () -> venue != null ? MPLocationSourceStatus.AVAILABLE : MPLocationSourceStatus.NOT_INITIALIZED;

    private QuadaRix() {
    }

    private static final class Venue {
        Map<String, String> categories;
        List<Building> buildings;
        List<MPLocation> locations;
    }

    public static void initialize(Context ctx, String key) {
        context = ctx.getApplicationContext();
        apiKey = key;
    }

    public static void setGoogleAPIKey(String key) {
        googleApiKey = key;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    /** The language set by the app, else the device's. */
    public static String getLanguage() {
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    static synchronized Venue venue() {
        if (venue == null) {
            try (Reader reader = new InputStreamReader(QuadaRix.class.getClassLoader().getResourceAsStream(VENUE), StandardCharsets.UTF_8)) {
                Venue loaded = new Gson().fromJson(reader, Venue.class);
                for (MPLocation location : loaded.locations) {
                    location.setFloorName(floorName(loaded, location.getFloor()));
                }
                venue = loaded;
            } catch (Exception e) {
                throw new IllegalStateException("venue data " + VENUE + " unreadable", e);
            }
            for (MPLocationSourceOnStatusChangedListener listener : new ArrayList<>(statusListeners)) {
                listener.onStatusChanged(MPLocationSourceStatus.AVAILABLE, locationSource);
            }
        }
        return venue;
    }

    private static String floorName(Venue venue, int zIndex) {
        for (Building building : venue.buildings) {
            for (Floor floor : building.getFloors()) {
                if (floor.getZIndex() == zIndex) {
                    return floor.getDisplayName();
                }
            }
        }
        return null;
    }

    public static BuildingCollection getBuildings() {
        return new BuildingCollection(venue().buildings);
    }

    public static MPCategories getCategories() {
        return new MPCategories(venue().categories);
    }

    public static MPLocation getLocationById(String id) {
        for (MPLocation location : venue().locations) {
            if (location.getId().equals(id)) {
                return location;
            }
        }
        return null;
    }

    /** Locations whose name holds the query text (any case) and that have one of the filter's categories. */
    public static void getLocationsAsync(MPQuery query, MPFilter filter, OnLocationsReadyListener listener) {
        List<MPLocation> found = new ArrayList<>();
        String text = query == null || query.query == null ? "" : query.query.trim().toLowerCase(Locale.ROOT);
        for (MPLocation location : venue().locations) {
            boolean nameMatches = location.getName().toLowerCase(Locale.ROOT).contains(text);
            boolean categoryMatches = filter == null || filter.categories == null || filter.categories.isEmpty()
                    || (location.getCategories() != null && !Collections.disjoint(location.getCategories(), filter.categories));
            if (nameMatches && categoryMatches) {
                found.add(location);
            }
        }
        listener.onLocationsReady(found, null);
    }

    static List<MPLocation> getLocations() {
        return venue().locations;
    }

    public static MPLocationSource getQuadaRixLocationSource() {
        return locationSource;
    }

    public static void addLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    public static void removeLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener listener) {
        statusListeners.remove(listener);
    }

    public static void setPositionProvider(PositionProvider provider) {
        positionProvider = provider;
    }

    public static void startPositioning() {
        if (positionProvider != null) {
            positionProvider.startPositioning(null);
        }
    }

    public static void stopPositioning() {
        if (positionProvider != null) {
            positionProvider.stopPositioning(null);
        }
    }
}
