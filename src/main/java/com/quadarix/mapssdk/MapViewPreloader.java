package com.quadarix.mapssdk;

import android.content.Context;

import com.google.android.gms.maps.MapView;

/**
 * Holds a task that creates a MapView and calls onCreate on it.
 */
final class MapViewPreloader
{
    Context context;

    MapViewPreloader( Context context )
    {
        this.context = context;
    }

    /**
     * The MapView is created and discarded. A null onCreate argument means there is no saved state
     * to restore.
     */
    Runnable preloadTask = new Runnable()
    {
        @Override
        public final void run()
        {
            new MapView( context ).onCreate( null );
        }
    };
}
