// Stand-in for the indoor-maps SDK's position-provider state callback (the SDK is not served here).
package com.quadarix.mapssdk;

public interface OnStateChangedListener {
    void onStateChanged(boolean isAvailable);
}
