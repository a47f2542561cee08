// Stand-in for the indoor-maps SDK's route callback (the SDK is not served here).
package com.quadarix.mapssdk;

import com.quadarix.mapssdk.errors.MIError;

public interface OnRouteResultListener {
    void onRouteResult(Route route, MIError error);
}
