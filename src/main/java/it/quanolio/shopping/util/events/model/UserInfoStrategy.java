package it.quanolio.shopping.util.events.model;

/**
 * Reports the app, device and guest information that every analytics event carries.
 */
public interface UserInfoStrategy {
    String getAppVersion();
    String getOsVersion();
    String getDeviceName();
    Integer getGuestId();
    boolean isLoggedIn();
    boolean areNotificationsAllowed();
    boolean isDeviceSupported();
}
