// Stand-in for the Adform tracking SDK's tracker (an ad-tracking service, not served here): while started it hands track points to the request sender.
package app.tracking.tracker;

import app.tracking.TrackingEvent;

public class Tracker {
    private final RequestSender requestSender;
    private boolean running;

    public Tracker(RequestSender requestSender) {
        this.requestSender = requestSender;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setSecureMode(boolean secureMode) {
    }

    public void setForegroundTracking(boolean foregroundTracking) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void track(TrackingEvent event) {
        if (running) {
            requestSender.send(event);
        }
    }
}
