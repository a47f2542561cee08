/*
 * Loads the solution's locations JSON through CachedDataLoader and keeps the resulting
 * LocationCollection in the memory cache, keyed by the current resource URL. Both parsers decode a
 * list of Location with a Gson instance that uses GeometryAdapter for geometry. When a collection
 * is already cached, they update it in place, so it records which locations were added, updated or
 * deleted since the last load. Otherwise they build a new collection.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class LocationsCache extends CachedDataLoader
{
    //  Gson instance with a custom adapter for the Geometry element
    //  of the Locations response
    private Gson gson;

    @Nullable
    private LocationCollection getCachedCollection()
    {
        // Returns null when nothing is stored under the current resource URL.
        return memoryCache.get( this.resourceName );
    }

    LocationsCache()
    {
        super();

        this.useLocale = true;
        this.cachePrefix = "_locations_";
        this.networkErrorCode = 1013;
        this.errorCode = 1015;
        // Starts with the URL built from null arguments; isImageFile can replace it.
        this.resourceName = LocationQuery.buildUrl( null, null );
        this.gson = new GsonBuilder().registerTypeAdapter( Geometry.class, new GeometryAdapter() ).create();
    }


    /**
     * When name differs, switches the resource URL, which also changes the memory cache key, and
     * records the new URL for the current solution. A loaded solution is required, since getId is
     * called on it. The same name does nothing.
     */
    protected final void isImageFile( String name )
    {
        if (!this.resourceName.equals( name ))
        {
            this.resourceName = name;
            MPDataSetCacheManager.getInstance().updateLocationsUrl( QuadaRix.getSolution().getId(), name );
        }
    }

    @Nullable
    @Override
    protected final Object getFromMemory()
    {
        return getCachedCollection();
    }

    @Override
    protected final void fetch( @NonNull OnMPDataReadyListener callback )
    {
        load( resourceName, callback );
    }

    @Override
    protected final void putInMemory( @NonNull Object object )
    {
        LocationCollection result = (LocationCollection) object;
        memoryCache.put( this.resourceName, result );
    }

    @Override
    protected final Object parseStream( @NonNull InputStream stream ) throws IOException, JsonIOException, JsonSyntaxException
    {
        InputStreamReader reader = new InputStreamReader( stream );
        Type collection = new TypeToken<ArrayList<Location>>()
        {
        }.getType();
        // Gson returns null for empty input, and then the cached collection, possibly null,
        // becomes the result.
        List<Location> parsed = this.gson.fromJson( reader, collection );

        LocationCollection result = null;
        LocationCollection cachedCollection = getCachedCollection();

        if (parsed != null)
        {
            // Updating in place means anyone holding the cached object sees the new added, updated
            // and deleted lists.
            if (cachedCollection != null)
            {
                // Update the cached collection in place
                cachedCollection.update( parsed );
                result = cachedCollection;
            }
            else
            {
                // Create a new collection
                result = new LocationCollection( parsed );
            }
        }
        else
        {
            result = cachedCollection;
        }

        return result;
    }

    @Override
    protected final Object parseString( @NonNull String response ) throws IOException, JsonIOException, JsonSyntaxException
    {
        Type collection = new TypeToken<ArrayList<Location>>()
        {
        }.getType();
        // Same steps as parseStream, for a body already read into a string.
        List<Location> parsed = this.gson.fromJson( response, collection );

        LocationCollection result = null;
        LocationCollection cachedCollection = getCachedCollection();

        if (parsed != null)
        {
            if (cachedCollection != null)
            {
                // Update the cached collection in place
                cachedCollection.update( parsed );
                result = cachedCollection;
            }
            else
            {
                // Create a new collection
                result = new LocationCollection( parsed );
            }
        }
        else
        {
            result = cachedCollection;
        }

        return result;
    }
}
