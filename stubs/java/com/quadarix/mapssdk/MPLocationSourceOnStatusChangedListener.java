// Stand-in for the indoor-maps SDK's location-source status listener (the SDK is not served here).
package com.quadarix.mapssdk;

public interface MPLocationSourceOnStatusChangedListener {
    void onStatusChanged(MPLocationSourceStatus status, MPLocationSource source);
}
