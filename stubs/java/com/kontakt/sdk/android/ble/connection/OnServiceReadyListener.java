// Stand-in for the Kontakt.io BLE SDK (not served here): called when the scanner is connected.
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();
}
