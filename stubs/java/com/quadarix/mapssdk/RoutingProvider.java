// Stand-in for the indoor-maps SDK's routing contract (the SDK is not served here).
package com.quadarix.mapssdk;

public interface RoutingProvider {
    void setLanguage(String language);

    void setTravelMode(String travelMode);

    void setOnRouteResultListener(OnRouteResultListener listener);

    void query(Point origin, Point destination);
}
