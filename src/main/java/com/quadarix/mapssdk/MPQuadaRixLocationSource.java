package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.mapssdk.errors.MIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Location source providing the QuadaRix locations, including the locations made from venues,
 * buildings and floors. Changes are reported to the registered MPLocationsObserver listeners.
 */
public class MPQuadaRixLocationSource implements MPLocationSource {

    static final String TAG = "MPQuadaRixLocationSource";
    private final static Object LOCK = new Object();  /* Used for synchronized blocks */

    @NonNull
    private final AtomicBoolean terminating = new AtomicBoolean();
    @NonNull
    HashMap<String, List<MPLocation>> locationCache = new HashMap<>( 1 );
    @NonNull
    List<MPLocationsObserver> observers = new ArrayList<>( 1 );

    private LocationsCache locationLoader = new LocationsCache();
    Thread loadThread;
    List<UserRole> userRoles;
    @Nullable
    OnResultReadyListener resultListener;
    @Nullable
    MIError error;
    /**
     * Current status of this location source.
     * See <code>{@link #currentStatus()}</code> and <code>{@link #setStatus(MPLocationSourceStatus)}</code>.
     */
    MPLocationSourceStatus status = MPLocationSourceStatus.NOT_INITIALIZED;

    @NonNull
    final MPLocationSourceStatus currentStatus() {
        synchronized( LOCK ) {
            return status;
        }
    }

    /**
     * Runs when the loader has data. A null result with an error marks the source unavailable and
     * reports the error. A null result without an error is ignored.
     */
    OnMPDataReadyListener<LocationCollection> dataListener = new OnMPDataReadyListener<LocationCollection>() {
        @Override
        public final void onMPDataReady( @Nullable LocationCollection result, @Nullable MIError miError ) {

            if ( result != null ) {

                List<MPLocation> addedLocations = result.addedLocations;
                List<MPLocation> updatedLocations = result.updatedLocations;
                List<String> deletedIds = result.deletedIds;

                if ( dbglog.isDeveloperMode() ) {
                    dbglog.Log( TAG, "Got locations - continue(1) - Got error: " + miError );
                }
                // The incoming error is copied into the field before branching. Both listener
                // calls below report this field. An error from the building callback, which is
                // always null when it comes from buildLocations, is copied into it first.
                error = ( miError != null ) ? new MIError( miError ) : null;

                // Just for readability of condition.
                boolean addedContains = ( addedLocations != null && !addedLocations.isEmpty() );
                boolean updatedContains = ( updatedLocations != null && !updatedLocations.isEmpty() );
                boolean deletedContains = ( deletedIds != null && !deletedIds.isEmpty() );

                final boolean isError = ( miError != null );
                if ( !isError ) {
                    // If the source is terminating, or venue and building data has not synced yet,
                    // this callback runs late or never. In that case no status change and no
                    // listener call happen here.
                    loadVenueAndBuildingLocations(
                            ( addedBuildingLocations, updatedBuildingLocations, deletedBuildingIds, error ) -> {
                                if ( dbglog.isDeveloperMode() ) dbglog.Log( TAG, "getBuildingFloorAndVenuesAsLocations - continue(1)" );

                                if ( error != null ) {
                                    MPQuadaRixLocationSource.this.error = new MIError( error );
                                    setStatus( MPLocationSourceStatus.UNAVAILABLE );
                                    if ( resultListener != null ) {
                                        resultListener.onResultReady( MPQuadaRixLocationSource.this.error );
                                    }
                                    return;
                                }

                                // Just for readability of condition.
                                boolean addedBuildingDataExists = ( addedBuildingLocations != null && !addedBuildingLocations.isEmpty() );
                                boolean updatedBuildingDataExists = ( updatedBuildingLocations != null && !updatedBuildingLocations.isEmpty() );
                                boolean deletedBuildingDataExists = ( deletedBuildingIds != null && !deletedBuildingIds.isEmpty() );

                                // Both sources are checked together. A batch with only venue or
                                // building changes still goes through all three steps below.
                                if ( addedContains || addedBuildingDataExists ||
                                        updatedContains || updatedBuildingDataExists ||
                                        deletedContains || deletedBuildingDataExists ) {

                                    List<MPLocation> listToNotify;
                                    int count;

                                    /* Operation 1 of 3: Handle added locations */
                                    while ( true ) {
                                        boolean success = true;
                                        if ( addedContains || addedBuildingDataExists ) {

                                            success = mergeAddedLocations( addedLocations, addedBuildingLocations );
                                        }

                                        /* Only notify when previous commit was successful */
                                        if ( success ) {
                                            count = 0;
                                            if ( addedContains ) {
                                                count += addedLocations.size();
                                            }
                                            if ( addedBuildingDataExists ) {
                                                count += addedBuildingLocations.size();
                                            }

                                            if ( count > 0 ) {
                                                /* Only construct a new list of data ready to be
                                                 * notified, when there is data to notify about.
                                                 */
                                                listToNotify = new ArrayList<>( count );
                                                if ( addedContains ) {
                                                    listToNotify.addAll( addedLocations );
                                                }
                                                if ( addedBuildingDataExists ) {
                                                    listToNotify.addAll( addedBuildingLocations );
                                                }

                                                // Observers get one list with data-source locations
                                                // first, then venue, building and floor locations.
                                                // For example, 3 added plus 5 building-derived gives
                                                // a list sized 5 + 3 = 8.
                                                notifyLocationsUpdated( listToNotify );
                                            }
                                        }

                                        break;
                                    }

                                    /* Operation 2 of 3: Handle updated locations */
                                    while ( true ) {

                                        boolean success = true;
                                        if ( updatedContains || updatedBuildingDataExists ) {

                                            success = mergeLocations( updatedLocations, updatedBuildingLocations );
                                        }

                                        /* Only notify when previous commit was successful */
                                        if ( success ) {
                                            count = 0;
                                            if ( updatedContains ) {
                                                count += updatedLocations.size();
                                            }
                                            if ( updatedBuildingDataExists ) {
                                                count += updatedBuildingLocations.size();
                                            }

                                            if ( count > 0 ) {
                                                /* Only construct a new list of data ready to be
                                                 * notified, when there is data to notify about.
                                                 */
                                                listToNotify = new ArrayList<>( count );
                                                if ( updatedContains ) {
                                                    listToNotify.addAll( updatedLocations );
                                                }
                                                if ( updatedBuildingDataExists ) {
                                                    listToNotify.addAll( updatedBuildingLocations );
                                                }

                                                notifyLocationsChanged( listToNotify );
                                            }
                                        }

                                        break;
                                    }

                                    /* Operation 3 of 3: Handle deleted locations */
                                    while ( true ) {

                                        listToNotify = null;
                                        if ( deletedContains || deletedBuildingDataExists ) {

                                            // Returns null when both lists are null or nothing is
                                            // cached under the current key. Otherwise it returns
                                            // the cached items that were removed, possibly none.
                                            listToNotify = removeLocationsMatching( deletedIds, deletedBuildingIds );
                                        }

                                        /* Only notify when something was removed */
                                        if ( listToNotify != null && !listToNotify.isEmpty() ) {
                                            notifyLocationsDeleted( listToNotify );
                                        }

                                        break;
                                    }

                                    // Set the current status
                                    setStatus( MPLocationSourceStatus.AVAILABLE );

                                } else {
                                    // Nothing changed. The status depends on whether there is cached data (last batch)
                                    List<MPLocation> lastBatch = locationCache.get( QuadaRix.getCacheKey() );
                                    if ( lastBatch == null || lastBatch.isEmpty() ) {
                                        // No locations found in cache
                                        setStatus( MPLocationSourceStatus.UNAVAILABLE );
                                    } else {
                                        // We have a last batch of locations. Report that we are available
                                        setStatus( MPLocationSourceStatus.AVAILABLE );
                                    }
                                }

                                if ( resultListener != null ) {

                                    if ( dbglog.isDeveloperMode() ) dbglog.LogI( TAG, "Invoking listener (1)" );
                                    // The lambda parameter named error hides the field, so the
                                    // outer instance is named explicitly to report the data-load
                                    // error.
                                    resultListener.onResultReady( MPQuadaRixLocationSource.this.error );
                                }
                            }
                    );
                } else { // isError

                    setStatus( MPLocationSourceStatus.UNAVAILABLE );
                    if ( dbglog.isDeveloperMode() ) {
                        dbglog.LogI( TAG, "onLocationsReady( updated ): status: " + currentStatus() + ", miError: " + MPQuadaRixLocationSource.this.error );
                    }

                    if ( resultListener != null ) {
                        if ( dbglog.isDeveloperMode() ) dbglog.LogI( TAG, "Invoking listener (2) " );
                        resultListener.onResultReady( MPQuadaRixLocationSource.this.error );
                    }
                }
            } else if ( miError != null ) {
                error = new MIError( miError );
                setStatus( MPLocationSourceStatus.UNAVAILABLE );
                if ( resultListener != null ) {
                    resultListener.onResultReady( error );
                }
            }
        }
    };

    /**
     * Adds an observer to listen for updates in Locations data.
     *
     * @param listener The listener to add.
     */
    @Override
    public void addLocationsObserver( @Nullable MPLocationsObserver listener ) {

        if ( listener != null ) {
            /* Remove first in case the observer was added earlier. */
            observers.remove( listener );
            observers.add( listener );
        }
    }

    final void notifyLocationsUpdated( @Nullable List<MPLocation> listOfLocationsToUpdate ) {

        // Loop through the observers list and invoke the interface method implementations.
        for ( int i = observers.size() - 1; i >= 0; --i ) {
            observers.get( i ).onLocationsUpdated( listOfLocationsToUpdate, this );
        }
    }

    /**
     * Appends both lists to the cached list for the current cache key without checking ids.
     * Returns false only when both lists are null.
     */
    private synchronized boolean mergeAddedLocations( @Nullable List<MPLocation> addedLocations,
                                         @Nullable List<MPLocation> addedLocationsBuilding ) {

        boolean retVal = false;

        // For readability
        final boolean addedContains = ( addedLocations != null );
        final boolean addedBuildingLocationsExist = ( addedLocationsBuilding != null );

        while ( true ) {
            if ( !( addedContains || addedBuildingLocationsExist ) ) {
                break;
            }

            retVal = true;

            String key = QuadaRix.getCacheKey();

            /* If there are no previous items cached, then construct a list with initial capacity for containing
             * the cache contents.
             */
            List<MPLocation> cache = locationCache.get( key );
            if ( cache == null ) {

                int count = 0;
                if ( addedContains ) {
                    count += addedLocations.size();
                }
                if ( addedBuildingLocationsExist ) {
                    count += addedLocationsBuilding.size();
                }

                if ( count > 0 ) {
                    cache = new ArrayList<>( count );
                } else {
                    cache = new ArrayList<>( 1 );
                }
            }

            if ( addedContains && !addedLocations.isEmpty() ) {
                cache.addAll( addedLocations );
            }
            if ( addedBuildingLocationsExist && !addedLocationsBuilding.isEmpty() ) {
                cache.addAll( addedLocationsBuilding );
            }

            /* Only store the list if no list is cached for this key yet */
            if ( locationCache.get( key ) == null ) {
                locationCache.put( key, cache );
            }

            break;
        }

        return ( retVal );
    }

    final void notifyLocationsChanged( @Nullable List<MPLocation> updatedLocations ) {

        for ( int i = observers.size() - 1; i >= 0; --i ) {
            observers.get( i ).onLocationsUpdated( updatedLocations, this );
        }
    }

    /**
     * Replaces cached entries whose id matches an updated item. Updated items with no cached match
     * are not added. When both lists hold the same id, the building-derived item wins because it
     * is put into the map last. Returns false only when both lists are null.
     */
    final synchronized boolean mergeLocations( @Nullable List<MPLocation> updatedLocation,
                                  @Nullable List<MPLocation> updatedLocationBuilding ) {

        boolean retVal = false;

        // For readability
        final boolean updatedLocationContains = ( updatedLocation != null );
        final boolean updatedLocationBuildingContains = ( updatedLocationBuilding != null );

        int count;
        while ( true ) {
            if ( !( updatedLocationContains || updatedLocationBuildingContains ) ) {
                /* No locations has been updated in general */
                break;
            }

            /* Extract data */
            count = ( ( updatedLocationContains ) ? updatedLocation.size() : 0 ) +
                    ( ( updatedLocationBuildingContains ) ? updatedLocationBuilding.size() : 0 );

            /* Get state of cache */
            String key = QuadaRix.getCacheKey();
            List<MPLocation> cache = locationCache.get( key );
            if ( cache == null ) {
                /* First time we have had items to cache. Just create the cache */
                cache = new ArrayList<>( count );
            }

            /* Old items are represented in the cache, so now setup a map of new items in order to
             * replace old item with new item
             */
            HashMap<String, MPLocation> updatedItems = new HashMap<>( count );
            if ( updatedLocationContains ) {
                for ( MPLocation item : updatedLocation ) {
                    updatedItems.put( item.id, item );
                }
            }

            if ( updatedLocationBuildingContains ) {
                for ( MPLocation item : updatedLocationBuilding ) {
                    updatedItems.put( item.id, item );
                }
            }

            /* Find old items in cache, and replace them with new items */
            MPLocation newItem;
            String id;
            MPLocation oldItem;
            for ( int i = cache.size() - 1; i >= 0; --i ) {
                oldItem = cache.get( i );
                id = oldItem.id;
                newItem = updatedItems.get( id );

                if ( newItem != null ) {
                    // Replacing by index keeps the list size and order, so iteration direction
                    // does not matter here.
                    cache.set( i, newItem );
                }
            }

            /* If there are no previous items cached, then cache this result. */
            if ( locationCache.get( key ) == null ) {
                locationCache.put( key, cache );
            }

            retVal = true;

            break;
        }

        return retVal;
    }

    final void notifyLocationsDeleted( @Nullable List<MPLocation> deletedLocations ) {

        for ( int i = observers.size() - 1; i >= 0; --i ) {
            observers.get( i ).onLocationsDeleted( deletedLocations, this );
        }
    }

    @Nullable
    final synchronized List<MPLocation> removeLocationsMatching( @Nullable List<String> deletedIds, @Nullable List<String> deletedIdsBuilding ) {

        List<MPLocation> retval = null;

        // For readability
        final boolean deletedIdsContains = ( deletedIds != null );
        final boolean deletedIdsBuildingContains = ( deletedIdsBuilding != null );

        for ( int length; true; ) {

            if ( !( deletedIdsContains || deletedIdsBuildingContains ) ) {

                break;
            }

            String key = QuadaRix.getCacheKey();

            /* Attempt to remove from cache those Locations whose Id matches a deleted Id */
            List<MPLocation> cache = locationCache.get( key );
            if ( cache == null ) {

                break;
            }

            length = ( ( deletedIdsContains ) ? deletedIds.size() : 0 ) +
                    ( ( deletedIdsBuildingContains ) ? deletedIdsBuilding.size() : 0 );

            retval = new ArrayList<>( length );

            /* Iterate the cache once, checking both lists of deleted IDs */
            for ( MPLocation item : cache ) {

                String id = item.id;
                if ( deletedIdsContains && deletedIds.contains( id ) ) {

                    /* Item with ID matching ID found in cache is to be deleted */
                    retval.add( item );
                }
                if ( deletedIdsBuildingContains && deletedIdsBuilding.contains( id ) ) {

                    /* Item with ID matching ID found in cache is to be deleted */
                    retval.add( item );
                }
            }

            /* Remove from cache the deleted items */
            if ( !retval.isEmpty() ) {

                for ( MPLocation item : retval ) {

                    // remove(Object) drops only the first entry equal to the item.
                    cache.remove( item );
                }
            }

            break;
        }

        return ( retval );
    }

    @Override
    public int getSourceId() {
        // Fixed id reported for this source.
        return 51966;
    }

    /**
     * The locations provided from this location source
     * @return A list of locations. Empty list if no locations available
     */
    @Override
    @NonNull
    public List<MPLocation> getLocations()
    {
        // A synchronous call starts a load only while NOT_INITIALIZED, and this method does not
        // wait for it. The first call therefore usually returns an empty list.
        startLoading( true, null );

        // A copy, made while no merge runs, so a load on another thread can't change what the
        // caller holds.
        synchronized ( this ) {
            List<MPLocation> list = locationCache.get( QuadaRix.getCacheKey() );
            return ( ( list != null ) ? new ArrayList<>( list ) : new ArrayList<>( 0 ) );
        }
    }

    /**
     * Get the status of this location source
     *
     * @return Enum with the status of this location source.
     */
    @NonNull
    @Override
    public MPLocationSourceStatus getStatus() {
        return currentStatus();
    }

    /**
     * Removes an observer from the locations source.
     *
     * @param listener The listener to remove.
     */
    @Override
    public void removeLocationsObserver( @Nullable MPLocationsObserver listener ) {

        if ( listener != null ) {

            observers.remove( listener );
        }
    }

    /**
     * Marks this location source as terminating and releases the location loader.
     */
    @Override
    public void terminate() {
        // Only flags and drops the loader. A load thread already running is not stopped.
        terminating.set( true );
        if ( locationLoader != null ) {
            locationLoader = null;
        }
    }

    public void updateLocations( @Nullable List<MPLocation> liveData ) {
        notifyLocationsChanged( liveData );
    }

    final void setStatus( @NonNull MPLocationSourceStatus status ) {

        // Observers are told only when the status actually changes. Setting the same value twice
        // notifies once.
        if ( currentStatus() != status ) {

            synchronized ( LOCK ) {
                this.status = status;
            }

            /* Loop through the observers list and invoke the interface method implementations */
            for ( int i = observers.size() - 1; i >= 0; --i ) {
                observers.get( i ).onStatusChanged( status, this );
            }
        }
    }

    @Override
    public void clearCache()
    {
        // Empties the cache for every key, not only the current one. Status is left unchanged.
        if ( locationCache != null ) {
            locationCache.clear();
        }

        CachedDataLoader locationLoaderInstance = locationLoader;
        if ( locationLoaderInstance != null ) {
            locationLoaderInstance.clearMemoryCache();
        }
    }

    /**
     * NOT_INITIALIZED always starts a load. AVAILABLE or UNAVAILABLE start one only when sync is
     * false. INITIALISING and any other status never start one. Returns true when a load thread
     * was started, or when terminating.
     */
    final boolean startLoading( boolean sync, @Nullable OnResultReadyListener resultListener ) {

        boolean retVal = false;
        boolean startUpdate;

        switch ( currentStatus() ) { /* Always read once */

            case NOT_INITIALIZED:
                startUpdate = true;

                break;
            case AVAILABLE:
            case UNAVAILABLE:

                if ( sync ) {

                    startUpdate = false;
                } else {
                    startUpdate = true;
                }

                break;
            default: /* Ignore the enums we're not interested in */
                startUpdate = false;

                break;
        }

        if ( startUpdate ) {

            Thread t = loadThread;
            // Only one load thread runs at a time. A request made while it is alive returns false.
            if ( t == null || ( !t.isAlive() ) ) {

                // Status becomes INITIALISING before the thread starts, so a second call falls
                // into the default case and starts nothing.
                setStatus( MPLocationSourceStatus.INITIALISING );

                Thread thread = ThreadStarter.newThread( () -> startDataLoad( resultListener ) );

                loadThread = thread;

                // When terminating, the thread is created but never started, and the status stays
                // INITIALISING.
                if ( terminating.get() ) {
                    return true;
                }

                thread.start();

                retVal = true;
            }
        }

        return retVal;
    }

    final void requestRefresh() {
        locationLoader.reload(
                LocationQuery.create( null, null )
        );
    }

    private void startDataLoad( OnResultReadyListener listener ) {

        // Checked again on the load thread, because terminate may be called after the thread was
        // started.
        if ( terminating.get() ) { /* >>> Exit <<< */

            return;
        }

        // Stored before loading so dataListener can invoke it. A later load replaces it.
        resultListener = listener;
        locationLoader.load( dataListener );
    }

    /**
     * Runs two passes over the same data. The first counts entries to size the lists, the second
     * builds them. Building and floor entries are produced only for buildings inside a venue.
     */
    private static void buildLocations( @NonNull VenueCollection venueCollection,
                                        @NonNull BuildingCollection buildingCollection,
                                        @NonNull OnDataSourceLocationsReadyListener locationsReadyCb ) {

        List<Venue> venues = venueCollection.venues;
        List<Building> buildings = buildingCollection.buildings;

        int venueCount = venues.size();
        int buildingCount = buildings.size();

        // Count the venues, buildings and floors to be added, updated and deleted, so the
        // lists holding them can be preallocated.

        int estimatedAddedCount = 0;
        int estimatedUpdatedCount = 0;
        int estimatedDeletedCount = 0;

        // The lowest two bits of the flags: 1 = created, 2 = modified, 3 = deleted
        for ( int i = venueCount - 1; i >= 0; --i ) {
            Venue venue = venues.get( i );

            // The lowest two bits encode the change kind: 1 created, 2 modified, 3 deleted, 0
            // unchanged.
            int flags = venue.flags & 3;

            switch ( flags ) {
                case 1:

                    ++estimatedAddedCount;

                    break;
                case 2:

                    ++estimatedUpdatedCount;

                    break;
                case 3:

                    ++estimatedDeletedCount;

                    break;
                default:

                    /* No flags set - ignored for venues */
                    break;
            }

        }

        for ( int i = buildingCount - 1; i >= 0; --i ) {
            Building building = buildings.get( i );

            int flags = building.flags & 3;

            if ( flags == 0 ) {
                /* No flags set - ignored. */
                continue;
            }

            int floorCount = building.getFloors().size();

            switch ( flags ) {
                case 1:

                    ++estimatedAddedCount;
                    // A building counts once plus once per floor. An added building with 4 floors
                    // adds 5 to the added count.
                    estimatedAddedCount += floorCount;

                    break;
                case 2:

                    ++estimatedUpdatedCount;
                    estimatedUpdatedCount += floorCount;

                    break;
                case 3:

                    ++estimatedDeletedCount;
                    estimatedDeletedCount += floorCount;

                    break;
                default:
                    break;
            }
        }

        // Given that the amounts have been counted, we can now pre-allocate the lists.
        List<MPLocation> addedLocations = new ArrayList<>( estimatedAddedCount );
        List<MPLocation> updatedLocations = new ArrayList<>( estimatedUpdatedCount );
        List<String> deletedIds = new ArrayList<>( estimatedDeletedCount );

        String venueName;

        List<String> extraDebugInfo = null;
        if ( dbglog.isDeveloperMode() ) {
            extraDebugInfo = new ArrayList<>();
        }

        /* Iterate through all buildings to see if they are within a venue  */
        for ( int i = buildingCount - 1, j; i >= 0; --i ) {

            Building building = buildings.get( i );

            // prepare is called on every building, including unchanged ones that are skipped just
            // after.
            building.prepare();

            int flags = building.flags & 3;

            if ( flags == 0 ) {
                continue;
            }
            boolean isWithinAVenue = false;
            Venue venue;
            List<Floor> floors;
            // Venues are searched from the last one, and only the first match is used, even when
            // venues overlap.
            for ( j = venueCount - 1; j >= 0; --j ) { /* Find the first venue containing the building */
                venue = venues.get( j );
                if ( venue.isInside( building.getAnchor() ) ) {

                    isWithinAVenue = true;
                    floors = building.getFloors();
                    int size = floors.size();
                    venueName = venue.getName();

                    switch ( flags ) {
                        case 1:

                            addedLocations.add( building.toLocation( venueName ) );

                            // Floors are emitted from the last index down to the first.
                            while ( --size >= 0 ) {

                                addedLocations.add( floors.get( size ).toLocation( venueName ) );
                            }

                            break;
                        case 2:

                            updatedLocations.add( building.toLocation( venueName ) );

                            while ( --size >= 0 ) {

                                updatedLocations.add( floors.get( size ).toLocation( venueName ) );
                            }

                            break;
                        case 3:

                            /* Remove the building along with its floors */
                            deletedIds.add( building.getId() );

                            while ( --size >= 0 ) {

                                deletedIds.add( floors.get( size ).id );
                            }

                            break;
                        default:
                            break;
                    }
                    break; /* A building only belongs to one venue */
                }
            }

            // A flagged building outside every venue is counted but never emitted, so the size
            // checks below fail whenever such a building exists.
            if ( dbglog.isDeveloperMode() ) {

                if ( !isWithinAVenue ) {

                    extraDebugInfo.add( building.getName() );
                }
            }
        }

        /* Add the venues themselves */
        for ( int i = venueCount - 1; i >= 0; --i ) {
            Venue venue = venues.get( i );

            int flags = venue.flags & 3;
            switch ( flags ) {
                case 1:
                    addedLocations.add( venue.toLocation() );
                    break;
                case 2:
                    updatedLocations.add( venue.toLocation() );
                    break;
                case 3:
                    deletedIds.add( venue.getId() );
                    break;
                default:
                    break;
            }
        }

        // Both collections are released only after their last use in this method.
        venueCollection.release(); /* No further use in this Thread context */
        buildingCollection.release(); /* No further use in this Thread context */

        if ( dbglog.isDeveloperMode() ) {

            if ( extraDebugInfo != null && !extraDebugInfo.isEmpty() ) {

                for ( String buildingInVain : extraDebugInfo ) {
                    String msg = "Error: Building \"" + buildingInVain +
                            "\" is outside a venue's boundaries. Please report this error to MapsPeople.";
                    dbglog.LogE( TAG, msg );
                }
            }

            dbglog.Assert( addedLocations.size() == estimatedAddedCount, "Check the error message(s) printed out in the console" );
            dbglog.Assert( updatedLocations.size() == estimatedUpdatedCount, "Check the error message(s) printed out in the console" );
            dbglog.Assert( deletedIds.size() == estimatedDeletedCount, "Check the error message(s) printed out in the console" );

        }

        // Always reports a null error. Failures come only from the sync path in
        // loadVenueAndBuildingLocations.
        locationsReadyCb.onLocationsReady( addedLocations, updatedLocations, deletedIds, null );
    }

    /**
     * If venue and building data are present, locations are built at once on the calling thread.
     * Otherwise the callback waits for the next data sync. When terminating, it returns without
     * ever calling back.
     */
    final void loadVenueAndBuildingLocations( @NonNull OnDataSourceLocationsReadyListener callback ) {

        if ( dbglog.isDeveloperMode() ) dbglog.LogI( TAG, "getBuildingFloorAndVenuesAsLocations - START" );

        QuadaRix quadaRix = QuadaRix.getInstance();

        if ( terminating.get() ) {
            if ( dbglog.isDeveloperMode() ) {
                dbglog.LogI( TAG, "getBuildingFloorAndVenuesAsLocations - isTerminating" );
            }
            return; /* >>> Exit <<< */
        }

        final VenueCollection venueCollection = quadaRix.getVenueCollection();
        final BuildingCollection buildingCollection = quadaRix.getBuildingCollection();

        if ( venueCollection != null && buildingCollection != null ) {

            if ( dbglog.isDeveloperMode() ) {
                dbglog.LogI( TAG, "Venue and buildingcollection is fine" );
            }

            buildLocations( venueCollection, buildingCollection, callback );
        }
        /* The data is not there yet: wait for the venue and building data to be synced,
         * then build the locations or report an error to the callback.
         */
        else {

            if ( dbglog.isDeveloperMode() ) {
                dbglog.LogW( TAG, "Venue or BuildingCollection missing (1) - VC : " + venueCollection + "BC :" + buildingCollection );
            }

            OnSyncDataReadyListener onSyncVenueAndBuildingDataReadyListener = ( error ) -> {
                if ( error == null ) {

                    VenueCollection vc = quadaRix.getVenueCollection();
                    BuildingCollection bc = quadaRix.getBuildingCollection();

                    if ( vc != null && bc != null ) {
                        if ( dbglog.isDeveloperMode() ) {
                            dbglog.LogW( TAG, "Venue or BuildingCollection missing (2)" );
                        }
                        buildLocations( vc, bc, callback );
                    } else {

                        // The message text is filled in only in developer mode.
                        String errMsg = "";
                        if ( dbglog.isDeveloperMode() ) {
                            final boolean venuesMissing = ( vc == null );
                            final boolean buildingsMissing = ( bc == null );
                            if ( buildingsMissing && venuesMissing ) {
                                errMsg = "Missing building and venue data";
                            } else if ( buildingsMissing ) {
                                errMsg = "Missing building data";
                            } else {
                                errMsg = "Missing venue data";
                            }
                        }

                        callback.onLocationsReady( null, null, null,
                                new MIError( 5002, errMsg ) );
                    }

                } else {
                    if ( dbglog.isDeveloperMode() ) {
                        dbglog.LogE( TAG, error.toString() );
                    }
                    callback.onLocationsReady( null, null, null, error );
                }
            };

            if ( dbglog.isDeveloperMode() )
                dbglog.LogI( QuadaRix.TAG, "Setting onSyncVenueAndBuildingDataReadyListener: " + onSyncVenueAndBuildingDataReadyListener );
            // QuadaRix holds a single sync listener, so this replaces any one set earlier.
            quadaRix.syncDataReadyListener = onSyncVenueAndBuildingDataReadyListener;
        }
    }
}
