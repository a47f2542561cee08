package it.quanolio.androidsdk.monitoring;

/**
 * Anything registered with the BeaconMonitorService's binder; told when scanning stops because
 * Bluetooth is turning off.
 */
public interface BeaconListener {
    default void onScanningStopped() {
    }
}
