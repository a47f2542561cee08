// Stand-in for the indoor-maps SDK's directions renderer (the renderer is not served here; nothing is drawn): keeps the
// route and the shown leg.
package com.quadarix.mapssdk;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public class MPDirectionsRenderer {
    private final MapControl mapControl;
    private Route route;
    private int legIndex = -1;

    public MPDirectionsRenderer(Context context, GoogleMap map, MapControl mapControl, OnLegSelectedListener listener) {
        this.mapControl = mapControl;
    }

    public void setAnimated(boolean animated) {
    }

    public void setPrimaryColor(int color) {
    }

    public void setAccentColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setAlpha(int alpha) {
    }

    public void clear() {
        route = null;
        legIndex = -1;
    }

    public void setRoute(Route route) {
        this.route = route;
        legIndex = -1;
    }

    public void setRouteLegIndex(int index) {
        if (route == null || index < 0 || index >= route.getLegs().size()) {
            return;
        }
        legIndex = index;
    }

    /** The floor the shown leg starts on. */
    public int getLegFloor() {
        return legIndex < 0 ? mapControl.getCurrentFloorIndex() : route.getLegs().get(legIndex).getStartPoint().getZIndex();
    }
}
