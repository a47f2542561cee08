package it.quanolio.shopping.util

import com.kontakt.sdk.android.ble.configuration.ScanMode
import com.kontakt.sdk.android.ble.configuration.ScanPeriod
import com.kontakt.sdk.android.ble.manager.ProximityManager
import it.quanolio.androidsdk.monitoring.ProximityConfigurationListener
import java.util.concurrent.TimeUnit

/**
 * The scanner set-up for a check-in the user is waiting on: continuous, fast scanning with an
 * update every second.
 */
class ProximityConfiguration : ProximityConfigurationListener {
    override fun configureProximityManager(proximityManager: ProximityManager) {
        proximityManager.configuration()
            .scanMode(ScanMode.LOW_LATENCY)
            .scanPeriod(ScanPeriod.RANGING)
            .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(1))
    }
}
