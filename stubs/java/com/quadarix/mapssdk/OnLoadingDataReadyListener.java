// Stand-in for the indoor-maps SDK's data-loaded callback (the SDK is not served here); the error is null on success.
package com.quadarix.mapssdk;

import com.quadarix.mapssdk.errors.MIError;

public interface OnLoadingDataReadyListener {
    void onLoadingDataReady(MIError error);
}
