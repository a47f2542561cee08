// Stand-in for the Adform tracking SDK's storage helper (an ad-tracking service, not served here).
package app.tracking.util;

import app.tracking.storage.Storage;

public class StorageHelper {
    private static final String INSTALL_SENT = "install_sent";
    private final Storage storage;

    public StorageHelper(Storage storage) {
        this.storage = storage;
    }

    /** True the first time only: the install is told once. */
    public boolean takeFirstStart() {
        if (storage.getBoolean(INSTALL_SENT)) {
            return false;
        }
        storage.putBoolean(INSTALL_SENT, true);
        return true;
    }
}
