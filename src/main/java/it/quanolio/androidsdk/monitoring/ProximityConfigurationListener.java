package it.quanolio.androidsdk.monitoring;

import com.kontakt.sdk.android.ble.manager.ProximityManager;

/**
 * Sets the scanner up in place of the service's default configuration.
 */
public interface ProximityConfigurationListener {
    void configureProximityManager(ProximityManager proximityManager);
}
