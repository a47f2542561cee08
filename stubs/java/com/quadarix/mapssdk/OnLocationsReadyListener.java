// Stand-in for the indoor-maps SDK's search-result callback (the SDK is not served here).
package com.quadarix.mapssdk;

import com.quadarix.mapssdk.errors.MIError;

import java.util.List;

public interface OnLocationsReadyListener {
    void onLocationsReady(List<MPLocation> locations, MIError error);
}
