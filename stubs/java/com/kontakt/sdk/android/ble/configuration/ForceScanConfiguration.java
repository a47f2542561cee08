// Stand-in for the Kontakt.io BLE SDK (not served here): the forced scan cycle setting.
package com.kontakt.sdk.android.ble.configuration;

public final class ForceScanConfiguration {
    public ForceScanConfiguration(long activePeriod, long passivePeriod) {
    }
}
