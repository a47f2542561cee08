// Stand-in for the Adform tracking SDK's start-up task parameters (an ad-tracking service, not served here).
package app.tracking.task;

import android.content.Context;

public class RunParams {
    public RunParams(Context context) {
    }
}
