// Stand-in for the indoor-maps SDK's position result contract (the SDK is not served here), as MPPositionResult implements it.
package com.quadarix.mapssdk;

public interface PositionResult {
    Point getPoint();

    boolean hasFloor();

    int getFloor();

    void setFloor(int floor);

    boolean hasBearing();

    float getBearing();

    void setBearing(float bearing);

    boolean hasAccuracy();

    float getAccuracy();

    void setAccuracy(float accuracy);

    PositionProvider getProvider();

    void setProvider(PositionProvider provider);

    android.location.Location getAndroidLocation();

    void setAndroidLocation(android.location.Location location);
}
