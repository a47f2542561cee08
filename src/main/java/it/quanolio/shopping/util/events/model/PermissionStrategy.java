/*
 * Contract for reporting whether Bluetooth is on and location permission is granted.
 */
package it.quanolio.shopping.util.events.model;

public interface PermissionStrategy {
    boolean hasBlueToothEnabled();
    boolean hasLocationPermission();
}
