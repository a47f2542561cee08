// Stand-in for the Kontakt.io BLE SDK (not served here): makes the scanner.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

public final class ProximityManagerFactory {
    public static ProximityManager create(Context context) {
        return new ProximityManager();
    }
}
