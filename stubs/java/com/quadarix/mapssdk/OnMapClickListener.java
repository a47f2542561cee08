// Stand-in for the indoor-maps SDK's map-click callback (the SDK is not served here); true consumes the click.
package com.quadarix.mapssdk;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface OnMapClickListener {
    boolean onMapClick(LatLng latLng, List<MPLocation> locations);
}
