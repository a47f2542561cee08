// Stand-in for the Adform tracking SDK's start-up hook (an ad-tracking service, not served here).
package app.tracking.tracker;

import android.content.Context;

public final class Initializer {
    private Initializer() {
    }

    public static void init(Context context) {
    }
}
