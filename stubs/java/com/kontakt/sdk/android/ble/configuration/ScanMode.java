// Stand-in for the Kontakt.io BLE SDK (not served here): the scan mode setting.
package com.kontakt.sdk.android.ble.configuration;

public enum ScanMode {
    LOW_LATENCY
}
