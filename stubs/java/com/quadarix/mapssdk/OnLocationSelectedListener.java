// Stand-in for the indoor-maps SDK's location-selected callback (the SDK is not served here); true consumes the selection.
package com.quadarix.mapssdk;

public interface OnLocationSelectedListener {
    boolean onLocationSelected(MPLocation location);
}
