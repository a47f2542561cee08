/*
 * Loads venues through the shared cached loader and wraps each parsed list in a VenueCollection.
 * Each refreshed list is merged into the collection already held in memory. applyUpdate keeps the
 * existing Venue objects and overwrites their fields, so references held elsewhere stay valid, and
 * it tags every venue with a delta state. It stores the new collection as is only when nothing is
 * cached for the current cache key.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class VenuesLoader extends CachedDataLoader {
    VenuesLoader() {
        this.useLocale = true;
        this.cachePrefix = "_venues_";
        this.networkErrorCode = 1007;
        this.errorCode = 1008;
        this.resourceName = LocationQuery.getVenuesUrl(null, null);
    }

    @Override
    protected void fetch(@NonNull OnMPDataReadyListener listener) {
        load(resourceName, listener);
    }

    @Override
    protected Object parseStream(@NonNull InputStream stream) throws IOException, JsonIOException, JsonSyntaxException {
        ArrayList<Venue> obj = new Gson().fromJson(new InputStreamReader(stream), new TypeToken<ArrayList<Venue>>() {
        }.getType());
        if (obj != null) return new VenueCollection(obj);
        else return null;
    }

    @Override
    protected Object parseString(@NonNull String json) throws IOException, JsonIOException, JsonSyntaxException {
        ArrayList<Venue> obj = new Gson().fromJson(json, new TypeToken<ArrayList<Venue>>() {
        }.getType());
        if (obj != null) return new VenueCollection(obj);
        else return null;
    }


    @Override
    protected void applyUpdate(@NonNull Object data) {
        VenueCollection venues = (VenueCollection) data;
        boolean updatePerformed = true;
        String cacheKey = QuadaRix.getCacheKey();

        VenueCollection cachedVenues = memoryCache.get(cacheKey);
        if (cachedVenues != null) {
            // The updating flag stays set for the whole edit of the cached list and its index.
            cachedVenues.setUpdating(true);
            List<Venue> orgVenues = venues.venues;
            int numVenues = orgVenues.size();
            HashMap<String, Venue> cachedVenuesIds = cachedVenues.venuesIds;
            List<Venue> venuesToRemove = new ArrayList<>(numVenues);

            // delta states: 1 = added, 2 = updated, 3 = deleted
            int i = orgVenues.size();
            // Walks the new list backwards, so the merged list ends up in reverse server order:
            // new [A, D] against cached [A, B, C] gives [D, A].
            while (--i >= 0) {
                Venue venue = orgVenues.get(i);
                Venue cachedVenue = cachedVenuesIds.get(venue.getId());
                if (cachedVenue != null) {
                    cachedVenue.name = venue.name;
                    cachedVenue.anchor = venue.anchor;
                    cachedVenue.venueInfo = venue.venueInfo;
                    cachedVenue.geometry = venue.geometry;
                    cachedVenue.floorNames = venue.floorNames;
                    cachedVenue.defaultFloor = venue.defaultFloor;
                    cachedVenue.graphId = venue.graphId;
                    cachedVenue.tilesUrl = venue.tilesUrl;
                    cachedVenue.styles = venue.styles;
                    cachedVenue.entryPoints = venue.entryPoints;
                    cachedVenue.externalId = venue.externalId;
                    cachedVenue.mBoundingBox = null;
                    cachedVenue.mpLocation = null;
                    cachedVenue.setDeltaState(2);
                    // The cached object, not the fresh one, goes into the new list.
                    venuesToRemove.add(cachedVenue);
                } else {
                    venue.setDeltaState(1);
                    venuesToRemove.add(venue);
                }
            }

            // What remains after removing the kept venues are those missing from the server reply.
            // In the example these are B and C, which get state 3 and then drop out of the
            // collection.
            cachedVenues.venues.removeAll(venuesToRemove);

            if (!cachedVenues.venues.isEmpty()) {
                for (Venue venue : cachedVenues.venues) {
                    venue.setDeltaState(3);
                }
            }

            cachedVenues.venues.clear();
            cachedVenues.venues.addAll(venuesToRemove);
            // The index is rebuilt once the list holds only added and updated venues.
            cachedVenues.rebuildIndex();
            cachedVenues.setUpdating(false);
        } else updatePerformed = false;

        // On the first load for this key, the parsed collection is cached as is and no delta
        // states are set.
        if (!updatePerformed) memoryCache.put(cacheKey, venues);
    }

}
