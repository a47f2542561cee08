// Stand-in for the indoor-maps SDK's location source (the SDK is not served here).
package com.quadarix.mapssdk;

public interface MPLocationSource {
    MPLocationSourceStatus getStatus();
}
