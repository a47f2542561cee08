// Stand-in for the Adform tracking SDK's logger (an ad-tracking service, not served here).
package app.tracking.util;

import android.util.Log;

public class Logger {
    public void log(String message) {
        Log.d("AdformTracking", String.valueOf(message));
    }
}
