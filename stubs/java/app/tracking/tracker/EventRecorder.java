// Stand-in for the Adform tracking SDK's in-app event recorder (an ad-tracking service, not served here): it takes in-app events only while started; none are sent.
package app.tracking.tracker;

import android.content.Context;

import java.util.HashMap;

import app.tracking.util.DeviceInfo;

public class EventRecorder {
    private boolean started;
    private int recorded;

    public EventRecorder(Context context, DeviceInfo deviceInfo) {
    }

    public void onStart(Context context) {
        started = true;
    }

    public void onStop(Context context) {
        started = false;
    }

    public void recordEvent(String name, Double value, HashMap<String, Object> parameters) {
        if (started) {
            recorded++;
        }
    }
}
