// Stand-in for the Adform tracking SDK's configuration (an ad-tracking service, not served here).
package app.tracking.config;

import android.content.Context;

public class Config {
    private static Config instance;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new Config();
        }
    }

    public static Config getInstance() {
        return instance;
    }
}
