package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds locations by id, plus the result of the last update split into added locations, updated
 * locations and deleted ids.
 */
final class LocationCollection
{
	List<MPLocation> addedLocations = new ArrayList<>();
	List<MPLocation> updatedLocations = new ArrayList<>();
	List<String> deletedIds = new ArrayList<>();

	// Maps an ID to an MPLocation instance
	private HashMap<String, MPLocation> locationsById = new HashMap<>();

	LocationCollection() {}

	/**
	 * Creates a collection from a list of locations, all marked as added
	 */
	LocationCollection( @NonNull List<Location> locations )
	{
		List<MPLocation> convertedLocations = toMPLocations( locations );
		indexById( convertedLocations );

		// Add to list of added locations
		addedLocations = convertedLocations;
	}

	/**
	 * When ids repeat, the later entry overwrites the earlier one.
	 */
	private void indexById( List<MPLocation> locations )
	{
		locationsById.clear();
		for (MPLocation l : locations)
		{
			locationsById.put( l.getId(), l );
		}
	}

	@NonNull
	private static List<MPLocation> toMPLocations( @NonNull List<Location> locations )
	{
		List<MPLocation> convertedLocations = new ArrayList<>( locations.size() );

		for (Location dto : locations)
		{
			// Remove fields with empty values
			dto.clearEmptyFields();

			convertedLocations.add( new MPLocation( dto ) );
		}

		return convertedLocations;
	}

	/**
	 * Updates the collection based on the given location updates. The given locations will clear the current collection's internal buckets. The collection will calculate
	 * added, deleted and updated locations from the given location updates.
	 *
	 * @param locationUpdates locations to update the collection insertions, updates and deletions.
	 */
	final void update( List<Location> locationUpdates )
	{
		// The diff lists describe only this update; earlier results are dropped.
		addedLocations.clear();
		deletedIds.clear();
		updatedLocations.clear();

		List<MPLocation> convertedLocations = toMPLocations( locationUpdates );
		for (MPLocation location : convertedLocations)
		{
			MPLocation loc = locationsById.get( location.getId() );

			// The existing instance is updated in place so anything holding it sees the new data.
			// Its cached derived values and offsets are reset.
			if (loc != null)
			{
				// Map id existed -> Update to old location

				// Clear cached fields
				loc.cachedProperties = null;
				loc.cachedIcon = null;
				loc.cachedLabel = null;

				// Update state flags
				loc.stateFlags |= 0xe;

				loc.cachedGeometryBounds = null;

				loc.offsetX = 0;
				loc.offsetY = 0;
				loc.offsetZ = 0;
				loc.cachedGeometryShape = null;

				loc.data = location.data;

				loc.geometry = location.data.geometry;

				loc.setProperties( location.data.properties, true );

				if (loc.locationView != null)
				{
					loc.locationView.updateState = 0;
					// Mark the view as requiring an update
					loc.locationView.addUpdateFlags( 3616 );
				}

				updatedLocations.add( loc );
			}
			else
			{
				addedLocations.add( location );
			}
		}

		// Ids indexed before this update that match no entry in it are reported as deleted.
		for (MPLocation loc : locationsById.values())
		{
			if (!convertedLocations.contains( loc ) && !addedLocations.contains( loc ))
			{
				deletedIds.add( loc.getId() );
			}
		}

		// The index now holds the updated existing instances and the added ones, so an id missing
		// from the update is forgotten.
		List<MPLocation> currentLocations = new ArrayList<>( updatedLocations );
		currentLocations.addAll( addedLocations );
		indexById( currentLocations );
	}

	@Override
	public final String toString()
	{
		return "LocationCollection{" + "mAddedLocations=" + addedLocations + ", mUpdatedLocations=" + updatedLocations + ", mDeletedLocations=" + deletedIds + ", mLocationsIdMap=" + locationsById + '}';
	}
}
