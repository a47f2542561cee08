// Stand-in for the indoor-maps SDK's position callback (the SDK is not served here).
package com.quadarix.mapssdk;

public interface OnPositionUpdateListener {
    void onPositioningStarted(PositionProvider provider);

    void onPositionFailed(PositionProvider provider);

    void onPositionUpdate(PositionResult result);
}
