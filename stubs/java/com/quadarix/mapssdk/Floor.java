// Stand-in for the indoor-maps SDK's floor of a building (the SDK is not served here).
package com.quadarix.mapssdk;

public class Floor {
    private int zIndex;
    private String displayName;

    public int getZIndex() {
        return zIndex;
    }

    public String getDisplayName() {
        return displayName;
    }
}
