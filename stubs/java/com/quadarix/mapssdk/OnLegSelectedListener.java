// Stand-in for the indoor-maps SDK's leg-selected callback of the directions renderer (the SDK is not served here).
package com.quadarix.mapssdk;

public interface OnLegSelectedListener {
    void onLegSelected(int legIndex);
}
