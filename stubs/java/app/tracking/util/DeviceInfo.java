// Stand-in for the Adform tracking SDK's device description (an ad-tracking service, not served here).
package app.tracking.util;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    private final String packageName;

    public DeviceInfo(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public String toString() {
        return packageName + " on " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
