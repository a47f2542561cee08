// Stand-in for the Kontakt.io BLE SDK (not served here): how long an unseen beacon counts as present.
package com.kontakt.sdk.android.ble.configuration;

public final class ActivityCheckConfiguration {
    public static ActivityCheckConfiguration create(long inactivityTimeout, long checkPeriod) {
        return new ActivityCheckConfiguration();
    }
}
