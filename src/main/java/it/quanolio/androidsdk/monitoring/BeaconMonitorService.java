/*
 * Runs an Android bound service that scans for iBeacons through a kontakt.io ProximityManager and
 * forwards each discovery, update and loss to a shared BeaconBroadcaster. Clients reach the
 * broadcaster through the BeaconBinder, where they register beacon listeners and an optional
 * configuration listener. onCreate creates the manager before any connect. connectBeaconManager
 * then applies the default or custom configuration, attaches listeners and starts scanning. A
 * Bluetooth state receiver disconnects when the adapter turns off, and resumes scanning or
 * reconnects when it turns back on.
 */
package it.quanolio.androidsdk.monitoring;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.rssi.RssiCalculators;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import it.quanolio.androidsdk.models.Beacon;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeaconMonitorService extends Service {

    private static final String TAG = BeaconMonitorService.class.getSimpleName();

    /**
     * Shared by the Bluetooth receiver, the scanner callbacks and the binder, so every client
     * listener sees the same event stream.
     */
    private final BeaconBroadcaster broadcaster = new BeaconBroadcaster();
    private ProximityManager proximityManager;
    private BeaconBinder binder = new BeaconBinder();
    /**
     * Registered in onCreate and unregistered in onDestroy. It acts only on adapter state changes.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra falls back to ERROR, which matches no case, so the broadcast is
                // ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    // When Bluetooth is turning off, the manager is stopped and broadcaster
                    // listeners are told to stop before the adapter goes down.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        proximityManager.disconnect();
                        broadcaster.askListenersToStop();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // A manager that is already connected only needs scanning restarted.
                        // Otherwise a full connect reapplies the configuration and listeners.
                        if(proximityManager != null && proximityManager.isConnected())
                            proximityManager.startScanning();
                        else
                            connectBeaconManager();
                        break;
                }
            }
        }
    };

    private void connectBeaconManager() {
        // Does nothing while Bluetooth is disabled. The receiver calls this again once the adapter
        // reaches STATE_ON.
        if(BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // The lambda runs once the manager's connection is ready. It configures the manager,
            // attaches listeners and starts scanning, in that order.
            proximityManager.connect(() -> {
                // configure the proximity manager
                if (binder.listener == null) {
                    Log.d(TAG, "Using default configuration");
                    // TimeUnit converts the second values to milliseconds: 30 s becomes 30000 and
                    // 4 s becomes 4000. Force scan gets 8000 and 2000, and the update interval
                    // gets 1000.
                    proximityManager.configuration()
                            .scanMode(ScanMode.LOW_LATENCY)
                            .scanPeriod(ScanPeriod.RANGING)
                            .activityCheckConfiguration(
                                    ActivityCheckConfiguration.create(TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(4))
                            )
                            .forceScanConfiguration(new ForceScanConfiguration(TimeUnit.SECONDS.toMillis(8), TimeUnit.SECONDS.toMillis(2)))
                            .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(1))
                            .rssiCalculator(RssiCalculators.DEFAULT)
                            .monitoringEnabled(true)
                            .monitoringSyncInterval(60);
                }
                else {
                    Log.d(TAG, "Using custom configuration");
                    // The custom listener receives the raw manager and sets the whole
                    // configuration; none of the defaults above apply.
                    binder.listener.configureProximityManager(proximityManager);
                }
                // add BeaconServiceListener to the Proximity Manager
                proximityManager.setIBeaconListener(new IBeaconListener() {
                    @Override
                    public void onIBeaconDiscovered(IBeaconDevice iBeaconDevice, IBeaconRegion iBeaconRegion) {
                        Log.i(TAG, "onIBeaconDiscovered: " + iBeaconDevice.getUniqueId());
                        broadcaster.onBeaconDiscovered(iBeaconDevice);
                    }

                    @Override
                    public void onIBeaconsUpdated(List<IBeaconDevice> iBeaconDeviceList, IBeaconRegion iBeaconRegion) {
                        Log.i(TAG, "onIBeaconsUpdated, size: " + iBeaconDeviceList.size());
                        broadcaster.onBeaconsUpdated(iBeaconDeviceList);
                    }

                    @Override
                    public void onIBeaconLost(IBeaconDevice iBeaconDevice, IBeaconRegion iBeaconRegion) {
                        Log.i(TAG, "onIBeaconLost: " + iBeaconDevice.getUniqueId());
                        broadcaster.onBeaconLost(iBeaconDevice);
                    }
                });
                // add ScanStatusListener to the Proximity Manager
                proximityManager.setScanStatusListener(new ScanStatusListener() {
                    // Scan status events are only logged and never reach the broadcaster.
                    @Override
                    public void onScanStart() {
                        Log.i(TAG, "onScanStart");
                    }

                    @Override
                    public void onScanStop() {
                        Log.i(TAG, "onScanStop");
                    }

                    @Override
                    public void onMonitoringCycleStart() {
                        Log.i(TAG, "onMonitoringCycleStart");
                    }

                    @Override
                    public void onMonitoringCycleStop() {
                        Log.i(TAG, "onMonitoringCycleStop");
                    }

                    @Override
                    public void onScanError(ScanError scanError) {
                        Log.e(TAG, "onScanError: " + scanError.getMessage());
                    }
                });
                // start scanning
                proximityManager.startScanning();
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the same binder, and therefore the same broadcaster.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        // Register bluetooth receiver
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        // Prepare the proximity manager and connect
        KontaktSDK.initialize(this);
        // The manager is created even when Bluetooth is off, so the receiver can connect it later
        // on STATE_ON.
        proximityManager = ProximityManagerFactory.create(this);
        if(BluetoothAdapter.getDefaultAdapter().isEnabled())
            connectBeaconManager();
    }

    @Override
    public void onDestroy() {
        // Unregister the bluetooth receiver
        super.onDestroy();
        // Unregistering stops adapter callbacks from touching the manager after destruction. The
        // disconnect below runs only when a connection is open.
        unregisterReceiver(bluetoothReceiver);
        // If we're already connected dispose of the manager
        if(proximityManager.isConnected())
            proximityManager.disconnect();
    }

    /**
     * An inner class, so each method works directly on the enclosing service's broadcaster and
     * proximity manager.
     */
    public class BeaconBinder extends Binder {

        protected ProximityConfigurationListener listener;

        public Beacon getClosestBeacon(BeaconListener listener) {
            return broadcaster.getClosestBeacon(listener);
        }

        /**
         * The overload is chosen at compile time from the argument's static type, so an object
         * implementing several listener interfaces must be cast to pick one.
         */
        public void registerBeaconListener(BeaconListener listener) {
            broadcaster.addListener(listener);
        }

        public void registerBeaconListener(BeaconMonitorListener listener) { broadcaster.addListener(listener); }

        public void registerBeaconListener(BeaconUpdateListener listener) {
            broadcaster.addListener(listener);
        }

        public void registerBeaconListener(BeaconRegionListener listener) {
            broadcaster.addListener(listener);
        }

        /**
         * Replaces any earlier listener and takes effect only on the next connect, for example
         * through restartScanning.
         */
        public void registerConfigurationListener(ProximityConfigurationListener listener) { this.listener = listener; }

        public void clearListener(BeaconListener listener) { broadcaster.removeListener(listener); }

        public void clearListener(BeaconMonitorListener listener) { broadcaster.removeListener(listener); }

        public void clearListener(BeaconUpdateListener listener) { broadcaster.removeListener(listener); }

        public void clearListener(BeaconRegionListener listener) { broadcaster.removeListener(listener); }

        /**
         * Disconnecting first forces a fresh connect, so a newly registered configuration is
         * applied. With Bluetooth off, neither branch reconnects until the receiver sees STATE_ON.
         */
        public void restartScanning() {
            if(proximityManager.isConnected()) {
                proximityManager.disconnect();
                connectBeaconManager();
            }
            else
                connectBeaconManager();
        }

    }
}
