// Stand-in for the Kontakt.io BLE SDK's scanner (a device, not served here): the iBeacons it "sees" are the ones
// listed in the system property kontakt.beacons ("uuid:major:minor" entries separated by commas), reported on the main thread
// when scanning starts and then on each update interval.
package com.kontakt.sdk.android.ble.manager;

import android.os.Handler;
import android.os.Looper;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.rssi.RssiCalculators;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reports beacons parsed from the kontakt.beacons system property instead of scanning Bluetooth.
 * startScanning posts one discovery per entry, then update reposts itself every updateInterval
 * milliseconds until disconnect clears scanning. onIBeaconLost and onScanError are never called.
 */
public class ProximityManager {
    public static final String SEEN_BEACONS = "kontakt.beacons";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Configuration configuration = new Configuration();
    private boolean connected;
    private boolean scanning;
    private IBeaconListener beaconListener;
    private ScanStatusListener scanStatusListener;

    public void connect(OnServiceReadyListener listener) {
        connected = true;
        listener.onServiceReady();
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (scanning && scanStatusListener != null) scanStatusListener.onScanStop();
        connected = false;
        scanning = false;
    }

    public Configuration configuration() {
        return configuration;
    }

    public void setIBeaconListener(IBeaconListener listener) {
        beaconListener = listener;
    }

    public void setScanStatusListener(ScanStatusListener listener) {
        scanStatusListener = listener;
    }

    public void startScanning() {
        if (!connected || scanning) return;
        scanning = true;
        if (scanStatusListener != null) scanStatusListener.onScanStart();
        handler.post(() -> {
            if (!scanning || beaconListener == null) return;
            for (IBeaconDevice device : seenBeacons()) beaconListener.onIBeaconDiscovered(device, null);
            handler.post(this::update);
        });
    }

    private void update() {
        if (!scanning) return;
        List<IBeaconDevice> seen = seenBeacons();
        if (beaconListener != null && !seen.isEmpty()) beaconListener.onIBeaconsUpdated(seen, null);
        handler.postDelayed(this::update, configuration.updateInterval);
    }

    private static List<IBeaconDevice> seenBeacons() {
        List<IBeaconDevice> devices = new ArrayList<>();
        // Entries without exactly three colon-separated parts are skipped, but a malformed UUID or
        // number throws on the main thread.
        for (String entry : System.getProperty(SEEN_BEACONS, "").split(",")) {
            String[] parts = entry.trim().split(":");
            if (parts.length == 3) {
                devices.add(new Device(UUID.fromString(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            }
        }
        return devices;
    }

    private static final class Device implements IBeaconDevice {
        private final UUID uuid;
        private final int major;
        private final int minor;

        Device(UUID uuid, int major, int minor) {
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
        }

        @Override public UUID getProximityUUID() { return uuid; }
        @Override public int getMajor() { return major; }
        @Override public int getMinor() { return minor; }
        @Override public String getUniqueId() { return uuid + ":" + major + ":" + minor; }
    }

    /** The scan settings; of these the stand-in follows the update interval. */
    public static final class Configuration {
        private long updateInterval = 1000;

        /**
         * Apart from deviceUpdateCallbackInterval, these settings are ignored here, while the SDK
         * applies them to its scan.
         */
        public Configuration scanMode(ScanMode mode) { return this; }
        public Configuration scanPeriod(ScanPeriod period) { return this; }
        public Configuration activityCheckConfiguration(ActivityCheckConfiguration configuration) { return this; }
        public Configuration forceScanConfiguration(ForceScanConfiguration configuration) { return this; }
        public Configuration deviceUpdateCallbackInterval(long millis) { updateInterval = millis; return this; }
        public Configuration rssiCalculator(RssiCalculators calculator) { return this; }
        public Configuration monitoringEnabled(boolean enabled) { return this; }
        public Configuration monitoringSyncInterval(int seconds) { return this; }
    }
}
