// Stand-in for the Kontakt.io BLE SDK (not served here): the signal strength smoothing setting.
package com.kontakt.sdk.android.ble.rssi;

public final class RssiCalculators {
    public static final RssiCalculators DEFAULT = new RssiCalculators();
}
