// Stand-in for the indoor-maps SDK's model marker (the SDK is not served here).
package com.quadarix.mapssdk;

public interface MPModelBase {
}
