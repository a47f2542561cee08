// Stand-in for the indoor-maps SDK's location source status (the SDK is not served here).
package com.quadarix.mapssdk;

public enum MPLocationSourceStatus {
    NOT_INITIALIZED,
    INITIALISING,
    AVAILABLE,
    UNAVAILABLE
}
