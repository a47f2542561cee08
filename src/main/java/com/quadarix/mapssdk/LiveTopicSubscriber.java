/*
 * Keeps live-data subscriptions in step with the map camera and draws live badges on location
 * markers. The constructor requests the active live data model, then hooks into camera idle,
 * incoming live updates and marker refreshes. On each camera idle, refreshSubscriptions builds
 * topic criteria for floors that fill enough of the screen and for locations outside buildings. It
 * subscribes the new criteria and unsubscribes stale ones. Incoming updates go to a registered
 * per-domain listener; for a domain with no listener, markers get a badge drawn over the rule icon
 * when locations are redrawn.
 */
package com.quadarix.mapssdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.DrawableRes;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.quadarix.livesdk.ActiveLiveDataModel;
import com.quadarix.livesdk.AvailabilityProperty;
import com.quadarix.livesdk.LiveDataManager;
import com.quadarix.livesdk.LiveTopic;
import com.quadarix.livesdk.LiveTopicCriteria;
import com.quadarix.livesdk.LiveUpdate;
import com.quadarix.livesdk.OccupancyProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LiveTopicSubscriber
{

    private final MapControl mapControl;
    /**
     * Topic lists per domain. A null list means the domain is not subscribed; a non-null list
     * holds the criteria currently subscribed for it.
     */
    List<LiveTopicCriteria> availabilityTopics = null;
    List<LiveTopicCriteria> occupancyTopics = null;
    List<LiveTopicCriteria> positionTopics = null;
    /**
     * Built once, when every active domain type has a topic list, from the per-domain lists, which
     * are then emptied.
     */
    private List<LiveTopicCriteria> allTopics = null;
    OnLiveLocationUpdateListener availabilityListener = null;
    OnLiveLocationUpdateListener occupancyListener = null;
    OnLiveLocationUpdateListener positionListener = null;
    private ActiveLiveDataModel activeLiveData = null;
    private List<Building> buildings = new ArrayList<>();
    private int currentFloorIndex;
    /**
     * Set when the active live data model arrives; until then refreshSubscriptions does nothing.
     */
    private boolean hasActiveLiveData = false;
    /**
     * Static, so every subscriber shares the id read most recently; it keeps its old value when no
     * data set is loaded.
     */
    private static String dataSetId;
    final LiveDataManager liveDataManager = LiveDataManager.getInstance();

    LiveTopicSubscriber( MapControl mapControl )
    {
        if (QuadaRix.getDataSet() != null)
        {
            dataSetId = QuadaRix.getDataSet().getId();
        }

        this.mapControl = mapControl;
        // refreshSubscriptions returns early until this callback has run.
        liveDataManager.getActiveLiveData( this::onActiveLiveData );
        this.mapControl.addOnCameraIdleListener( this::refreshSubscriptions );
        liveDataManager.setOnReceivedLiveUpdateListener( this::dispatchLiveUpdate );
        this.mapControl.setOnWillUpdateLocationsOnMap( this::onLocationsUpdated );
    }

    private void onActiveLiveData( ActiveLiveDataModel result )
    {
        this.activeLiveData = result;
        hasActiveLiveData = true;
    }

    private void applyAvailability( LiveUpdate availabilityLiveUpdate, MPLocation location )
    {
        AvailabilityProperty ap = availabilityLiveUpdate.getAvailabilityProperty();

        if (ap != null)
        {
            LocationDisplayRule ldr = mapControl.getDisplayRule( location );
            if (ldr == null)
            {
                return;
            }

            if (location.getMarkerBitmap() != null && mapControl.getContext() != null)
            {
                Bitmap oldIcon = location.getMarkerBitmap();
                // Available locations get the check drawable and unavailable ones the closed
                // drawable.
                @DrawableRes int resourcedId = R.drawable.misdk_baseline_check_24dp;
                Bitmap icon = null;
                if (ap.isAvailable())
                {
                    icon = BitmapUtils.fromDrawableResource( resourcedId, 0, 20, 20, true );
                }
                else
                {
                    icon = BitmapUtils.fromDrawableResource( R.drawable.misdk_baseline_closed_24, 0, 20, 20, true );
                }

                MarkerIcon mi = new MarkerIcon( ldr.getIcon(), icon );

                // The badge sits at the left-bottom anchor and is tinted with one color for
                // available and another for unavailable.
                mi.anchor = Anchor.anchorLeftBottom;
                if (ap.isAvailable())
                {
                    mi.color = Color.parseColor( "#7BDBA1" );
                }
                else
                {
                    mi.color = Color.parseColor( "#DE1B1B" );
                }
                if (mi.baseIcon != null)
                {
                    Bitmap textImage = LabelBitmapRenderer.render( mi.compose() );
                    if (textImage != null)
                    {
                        // Copying the old marker's density keeps the new bitmap at the same
                        // on-screen scale.
                        textImage.setDensity( oldIcon.getDensity() );
                        // A location without a view keeps its current marker.
                        if (location.locationView != null)
                        {
                            location.updateMarkerBitmap( textImage, textImage.getWidth(), textImage.getHeight() );
                        }
                    }
                }
            }
        }
    }

    private void dispatchLiveUpdate( LiveTopic topic, LiveUpdate liveUpdate )
    {
        // Updates for ids with no known location are dropped. Each update goes to at most one
        // listener, matched by its domain type string. A domain with no listener is ignored here
        // and drawn later by onLocationsUpdated.
        MPLocation location = QuadaRix.getLocationById( liveUpdate.getId() );
        if (location != null)
        {
            if (topic.getDomainType().equals( "occupancy" ) && occupancyListener != null)
            {
                occupancyListener.onLocationReceivedLiveUpdate( location );
                return;
            }

            if (topic.getDomainType().equals( "availability" ) && availabilityListener != null)
            {
                availabilityListener.onLocationReceivedLiveUpdate( location );
                return;
            }

            if (topic.getDomainType().equals( "position" ) && positionListener != null)
            {
                positionListener.onLocationReceivedLiveUpdate( location );
            }
        }
    }


    /**
     * Runs before locations are drawn on the map. The raw List is iterated as MPLocation, so every
     * element must be one.
     */
    private void onLocationsUpdated(List locations )
    {
        Iterator<MPLocation> it = locations.iterator();
        MPLocation location;
        while (it.hasNext())
        {
            location = it.next();

            if (!location.liveUpdates.isEmpty())
            {
                LiveUpdate occupancyLiveUpdate = null;
                LiveUpdate availabilityLiveUpdate = null;

                // A domain's update is read only when no listener is registered for it; a
                // registered listener takes over that domain.
                if (occupancyListener == null)
                {
                    occupancyLiveUpdate = location.getLiveUpdate( "occupancy" );
                }
                if (availabilityListener == null)
                {
                    availabilityLiveUpdate = location.getLiveUpdate( "availability" );
                }

                if ((occupancyLiveUpdate != null) && (availabilityLiveUpdate != null))
                {
                    // When both updates exist, the newer one wins, and equal timestamps favour
                    // availability. Example: occupancy at 1200 and availability at 1100 draws the
                    // occupancy count.
                    if (occupancyLiveUpdate.getLastModifiedTimestamp() > availabilityLiveUpdate.getLastModifiedTimestamp())
                    {
                        applyOccupancy( occupancyLiveUpdate, location );
                    }
                    else
                    {
                        applyAvailability( availabilityLiveUpdate, location );
                    }
                }
                else
                {
                    // Otherwise whichever single update exists is drawn, with occupancy checked
                    // first.
                    if (occupancyLiveUpdate != null && occupancyListener == null)
                    {
                        applyOccupancy( occupancyLiveUpdate, location );
                    }
                    else if (availabilityLiveUpdate != null && availabilityListener == null)
                    {
                        applyAvailability( availabilityLiveUpdate, location );
                    }
                }
            }
        }
    }

    final void refreshSubscriptions()
    {
        // Needs buildings, camera bounds and the active live data model; if any is missing, the
        // current subscriptions are left as they are.
        if (QuadaRix.getBuildings() == null || mapControl.cameraBounds == null || !hasActiveLiveData)
        {
            return;
        }
        buildings = QuadaRix.getBuildings().getBuildingsInBounds( mapControl.cameraBounds );
        currentFloorIndex = mapControl.getCurrentFloorIndex();
        List<MPLocation> previousLocations = new ArrayList<>();
        // Only locations outside buildings get their own topic, because the floor criteria built
        // in updateSubscriptions match any location on a floor.
        Iterator<MPLocation> it = mapControl.previousLocations.iterator();
        while (it.hasNext())
        {
            MPLocation loc = it.next();
            if (!loc.isInsideABuilding())
            {
                previousLocations.add( loc );
            }
        }
        // Counts the domains that have a topic list. Example: availability and occupancy lists
        // with two active domain types gives 2 == 2, so one combined "any" topic set replaces the
        // per-domain ones.
        int subscriptionTypes = 0;
        if (availabilityTopics != null)
        {
            subscriptionTypes++;
        }
        if (positionTopics != null)
        {
            subscriptionTypes++;
        }
        if (occupancyTopics != null)
        {
            subscriptionTypes++;
        }

        if (activeLiveData != null && activeLiveData.getDomainTypes().size() == subscriptionTypes)
        {
            // The per-domain lists are cleared but stay non-null, so the count still matches on
            // later calls and allTopics stays the list being diffed.
            if (allTopics == null)
            {
                allTopics = new ArrayList<>();
                if (availabilityTopics != null)
                {
                    allTopics.addAll( availabilityTopics );
                    availabilityTopics.clear();
                }
                if (occupancyTopics != null)
                {
                    allTopics.addAll( occupancyTopics );
                    occupancyTopics.clear();
                }
                if (positionTopics != null)
                {
                    allTopics.addAll( positionTopics );
                    positionTopics.clear();
                }
            }

            updateSubscriptions( "any", allTopics, previousLocations );
        }
        else
        {
            // Per-domain mode refreshes each configured domain only when the active model lists
            // it.
            if (hasActiveLiveData && activeLiveData != null)
            {
                if (activeLiveData.getDomainTypes() != null)
                {
                    if (availabilityTopics != null)
                    {
                        if (activeLiveData.getDomainTypes().contains( "availability" ))
                        {
                            updateSubscriptions( "availability", availabilityTopics, previousLocations );
                        }
                    }
                    if (occupancyTopics != null)
                    {
                        if (activeLiveData.getDomainTypes().contains( "occupancy" ))
                        {
                            updateSubscriptions( "occupancy", occupancyTopics, previousLocations );
                        }
                    }
                    if (positionTopics != null)
                    {
                        if (activeLiveData.getDomainTypes().contains( "position" ))
                        {
                            updateSubscriptions( "position", positionTopics, previousLocations );
                        }
                    }
                }
            }
        }
    }

    private void applyOccupancy( LiveUpdate occupancyLiveUpdate, MPLocation location )
    {
        OccupancyProperty op = occupancyLiveUpdate.getOccupancyProperties();
        if (op != null)
        {
            LocationDisplayRule ldr = mapControl.getDisplayRule( location );
            if (ldr == null)
            {
                return;
            }
            if (location.getMarkerBitmap() != null)
            {
                Bitmap oldIcon = location.getMarkerBitmap();
                // The badge text is the people count; for example, 7 people renders "7".
                MarkerIcon mi = new MarkerIcon( ldr.getIcon(), Integer.toString( op.getNrOfPeople() ) );
                mi.anchor = Anchor.anchorLeftBottom;
                mi.color = Color.BLACK;
                if (mi.baseIcon != null)
                {
                    Bitmap textImage = LabelBitmapRenderer.render( mi.compose() );
                    if (textImage != null)
                    {
                        textImage.setDensity( oldIcon.getDensity() );
                        if (location.locationView != null)
                        {
                            location.updateMarkerBitmap( textImage, textImage.getWidth(), textImage.getHeight() );
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the criteria wanted for the current view and edits topics in place to match them.
     * Criteria no longer wanted are unsubscribed and removed; only criteria not already present
     * are subscribed and added. type is a domain type string, or "any" for all domains.
     */
    private void updateSubscriptions( String type, List<LiveTopicCriteria> topics, List<MPLocation> previousLocations )
    {
        List<LiveTopicCriteria> newTopics = new ArrayList<>();
        LiveTopicCriteria liveTopicCriteria = null;
        // The visible area is the spherical area of the four screen corners.
        VisibleRegion visibleRegion = mapControl.googleMap.getProjection().getVisibleRegion();
        List<LatLng> screenLatLngs = new ArrayList<>();
        screenLatLngs.add( visibleRegion.farLeft );
        screenLatLngs.add( visibleRegion.farRight );
        screenLatLngs.add( visibleRegion.nearRight );
        screenLatLngs.add( visibleRegion.nearLeft );
        // Example: a visible area of 20000 gives a floor threshold of 1000.
        double vArea = SphericalUtil.computeArea( screenLatLngs );
        for (Building building : buildings)
        {
            // Floors are looked up by the current z index; a building with no floor at that index
            // gets no floor topic.
            Floor floor = building.getFloorByZIndex( currentFloorIndex );

            // Only floors covering at least 5% of the visible area get a topic
            if (floor != null && floor.getGeometry().getArea() >= vArea * 0.05)
            {
                // The floor is fetched again from the floor map by the same index; if that returns
                // null, this building adds no topic.
                floor = (Floor) building.getFloorMap().get( currentFloorIndex );
                if (floor != null)
                {
                    if (type.equals( "any" ))
                    {
                        liveTopicCriteria = LiveTopicCriteria.getBuilder( dataSetId ).anyVenue().setBuildingId( building.getId() ).setFloorId( floor.id ).anyRoom().anyLocation().anyDomainType().build();
                    }
                    else
                    {
                        liveTopicCriteria = LiveTopicCriteria.getBuilder( dataSetId ).anyVenue().setBuildingId( building.getId() ).setFloorId( floor.id ).anyRoom().anyLocation().setDomainType( type ).build();
                    }
                }

                if (liveTopicCriteria != null)
                {
                    newTopics.add( liveTopicCriteria );
                    // Reset so the next building cannot re-add this criterion if its own floor
                    // lookup fails.
                    liveTopicCriteria = null;
                }
            }
        }

        // Each location outside a building gets a location-level topic.
        for (MPLocation location : previousLocations)
        {
            if (type.equals( "any" ))
            {
                liveTopicCriteria = LiveTopicCriteria.getBuilder( dataSetId ).anyVenue().anyBuilding().anyFloor().anyRoom().setLocationId( location.locationId ).anyDomainType().build();
            }
            else
            {
                liveTopicCriteria = LiveTopicCriteria.getBuilder( dataSetId ).anyVenue().anyBuilding().anyFloor().anyRoom().setLocationId( location.locationId ).setDomainType( type ).build();
            }

            newTopics.add( liveTopicCriteria );
        }

        // split topics into removal and addition
        List<LiveTopicCriteria> topicsToRemove = new ArrayList<>();
        for (LiveTopicCriteria topic : topics)
        {

            // Membership uses LiveTopicCriteria.equals. Matches are removed from newTopics, so
            // only criteria not yet subscribed remain to add.
            if (!newTopics.contains( topic ))
            {
                topicsToRemove.add( topic );
            }
            else
            {
                newTopics.remove( topic );
            }
        }
        for (LiveTopicCriteria topic : topicsToRemove)
        {
            liveDataManager.unsubscribeTopic( topic );
        }
        topics.removeAll( topicsToRemove );

        // Skips the subscribe call when nothing is new.
        if (newTopics.size() > 0)
        {
            liveDataManager.subscribeTopics( newTopics );
            topics.addAll( newTopics );
        }
    }

}
