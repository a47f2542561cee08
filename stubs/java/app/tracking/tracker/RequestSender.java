// Stand-in for the Adform tracking SDK's request sender (an ad-tracking service, not served here): nothing leaves the device, each track point goes to the log.
package app.tracking.tracker;

import android.content.Context;
import android.os.Handler;

import app.tracking.TrackingEvent;
import app.tracking.util.Logger;
import app.tracking.util.StorageHelper;
import app.tracking.web.UserAgentView;

public class RequestSender {
    private final Logger logger = new Logger();

    public RequestSender(Context context, StorageHelper storageHelper, Handler mainHandler, UserAgentView userAgentView) {
    }

    public void send(TrackingEvent event) {
        logger.log("track point " + event);
    }
}
