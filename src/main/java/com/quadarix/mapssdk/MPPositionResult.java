package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * @brief Represents a position with optional location information.
 * This class represents a single point in the map 2D coordinate system where a position has been
 * estimated and optional properties related to said position.
 */
public class MPPositionResult implements PositionResult {

    private android.location.Location androidLocation;
    /**
     * Assigned only in constructors. It is null when the no-argument constructor is used.
     */
    private final Point position;
    private boolean bearingSet = false;
    private boolean accuracySet = false;
    private boolean floorSet = false;
    private float bearing = 0.0f;
    private float accuracy = 0.0f;
    private int floor = 0;
    private PositionProvider provider;

    /**
     * Initialize this object with no property set.
     */
    public MPPositionResult() {
        // With no point, getPoint returns null and setFloor cannot update a Z coordinate.
        position = null;

        bearingSet = false;
        accuracySet = false;
        floorSet = false;

        bearing = 0.0f;
        accuracy = 0.0f;
        floor = 0;

        androidLocation = null;
    }

    /**
     * Get the accuracy of the latest position estimate.
     *
     * @return accuracy in floating point representation.
     */
    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    @Nullable
    public android.location.Location getAndroidLocation() {
        return androidLocation;
    }

    /**
     * Get the bearing of the device in relation to north.
     *
     * @return bearing in floating point representation.
     */
    @Override
    public float getBearing() {
        return bearing;
    }

    /**
     * Get the floor of the latest position estimate where relevant.
     *
     * @return floor number.
     */
    @Override
    public int getFloor() {
        return floor;
    }

    /**
     * Get the coordinates of the latest position estimate.
     *
     * @return <code>Point</code> with the latest position estimate, null if no estimate is
     * available.
     */
    @Override
    @Nullable
    public Point getPoint() {
        return ( position );
    }

    @Override
    @Nullable
    public PositionProvider getProvider() {
        return ( provider );
    }

    /**
     * Query whether a accuracy of the latest position estimate has been set or not.
     *
     * @return true if accuracy is set, false otherwise.
     */
    @Override
    public boolean hasAccuracy() {
        return accuracySet;
    }

    /**
     * Query whether a bearing of the latest position estimate has been set or not.
     *
     * @return true if bearing is set, false otherwise.
     */
    @Override
    public boolean hasBearing() {
        return bearingSet;
    }

    /**
     * Query whether a floor of the latest position estimate has been set or not where relevant.
     *
     * @return true if floor is set, false otherwise.
     */
    @Override
    public boolean hasFloor() {
        return floorSet;
    }

    /**
     * Set the accuracy of the latest position estimate.
     *
     * @param accuracy the accuracy to set.
     */
    @Override
    public void setAccuracy ( float accuracy ) {
        this.accuracy = accuracy;
        this.accuracySet = true;
    }

    /**
     * Set the data of the latest position estimate in Android Location representation.
     *
     * @param location the android.location.Location object to set.
     */
    @Override
    public void setAndroidLocation(@Nullable android.location.Location location ) {
        this.androidLocation = location;
    }

    /**
     * Set the bearing of the latest position estimate.
     *
     * @param bearing the bearing to set.
     */
    @Override
    public void setBearing ( float bearing ) {
        // Setting a bearing, even to zero, marks it as set.
        this.bearing = bearing;
        this.bearingSet = true;
    }

    /**
     * Set the floor of the latest position estimate.
     *
     * @param floor the floor number to set.
     */
    @Override
    public void setFloor ( int floor ) {
        // The Point passed to a constructor is kept by reference, so this also changes the Z of
        // the caller's Point. Without a point, only the floor field is set.
        if ( position != null ) {
            position.setZ( floor );
        }
        this.floor = floor;
        this.floorSet = true;
    }

    @Override
    public void setProvider( @Nullable PositionProvider provider ) {
        this.provider = provider;
    }

    /**
     * Creates a <code>String</code> representation of this <code>PositionResult</code>. In
     * developer mode, the result consists of point, accuracy, Android location and provider.
     *
     * @return a <code>String</code> representation of the <code>PositionResult</code>.
     */
    @Override
    @NonNull
    public String toString() {

        final String val;

        if ( dbglog.isDeveloperMode() ) {

            // Locale.ROOT keeps a dot as the decimal separator on any device locale. An accuracy
            // of 2.36 prints as "2.4".
            String str = getPoint() +
                    String.format( Locale.ROOT, ", prob/accuracy: %.1f / %s / %s",
                            getAccuracy(), getAndroidLocation(), getProvider() );

            val = str;

        } else {
            val = super.toString();
        }

        return ( val );
    }

    /**
     * Construct a new <code>PositionResult</code> with a given point, but with all properties
     * (floor, bearing, accuracy) set to zero and un-set.
     *
     * @param point the latest position estimate.
     */
    public MPPositionResult ( @NonNull Point point ) {
        position = point;
        bearingSet = false;
        accuracySet = false;
        floorSet = false;

        bearing = 0.0f;
        accuracy = 0.0f;
        floor = 0;

        androidLocation = null;
    }

    /**
     * Construct a new <code>PositionResult</code> with a given point and accuracy, but bearing and
     * floor are set to zero and un-set.
     *
     * @param point    the latest position estimate.
     * @param accuracy the accuracy to set.
     */
    public MPPositionResult ( @NonNull Point point, float accuracy ) {
        // this(point) first resets every property to zero and unset. The values given here are
        // applied afterwards.
        this( point );
        this.accuracy = accuracy;
        accuracySet = true;
    }

    /**
     * Construct a new <code>PositionResult</code> with a given point, accuracy and bearing, but
     * floor is set to zero and un-set.
     *
     * @param point    the latest position estimate.
     * @param accuracy the accuracy to set.
     * @param bearing  the bearing to set.
     */
    public MPPositionResult ( @NonNull Point point, float accuracy, float bearing ) {
        this( point );
        this.accuracy = accuracy;
        this.bearing = bearing;
        bearingSet = true;
        accuracySet = true;
    }

    /**
     * Construct a new <code>PositionResult</code> with a given point, accuracy, bearing and floor.
     *
     * @param point    the latest position estimate.
     * @param accuracy the accuracy to set.
     * @param bearing  the bearing to set.
     * @param floor    the floor to set.
     */
    public MPPositionResult ( @NonNull Point point, float accuracy, float bearing, int floor ) {
        this( point );
        // Like setFloor, this writes the floor into the caller's Point as its Z value.
        position.setZ(floor);
        this.floor = floor;
        this.accuracy = accuracy;
        this.bearing = bearing;
        floorSet = true;
        bearingSet = true;
        accuracySet = true;
    }
}
