// Stand-in for the indoor-maps SDK's position provider contract (the SDK is not served here): what the SDK asks of a provider.
package com.quadarix.mapssdk;

public interface PositionProvider {
    void startPositioning(String arg);

    void stopPositioning(String arg);

    void addOnPositionUpdateListener(OnPositionUpdateListener listener);

    void addOnStateChangedListener(OnStateChangedListener listener);

    void terminate();
}
