// Stand-in for the Kontakt.io BLE SDK (not served here): receives the scanner's start, stop and errors.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.ble.exception.ScanError;

public interface ScanStatusListener {
    void onScanStart();

    void onScanStop();

    void onMonitoringCycleStart();

    void onMonitoringCycleStop();

    void onScanError(ScanError scanError);
}
