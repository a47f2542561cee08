// Stand-in for the Kontakt.io BLE SDK (not served here): the scan period setting.
package com.kontakt.sdk.android.ble.configuration;

public final class ScanPeriod {
    public static final ScanPeriod RANGING = new ScanPeriod();
}
