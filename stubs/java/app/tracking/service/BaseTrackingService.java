// Stand-in for the Adform tracking SDK's service base (an ad-tracking service, not served here): it keeps the settings,
// starts on the advertiser ids, tells the install once and the start of each session, and hands events to the tracker.
package app.tracking.service;

import android.content.Context;
import android.os.Handler;

import com.adform.adformtrackingsdk.entities.Order;
import com.adform.adformtrackingsdk.exceptions.TrackingHandlerException;

import app.tracking.TrackingEvent;
import app.tracking.TrackingFacade;
import app.tracking.config.Config;
import app.tracking.storage.Storage;
import app.tracking.tracker.EventRecorder;
import app.tracking.tracker.RequestSender;
import app.tracking.tracker.Tracker;
import app.tracking.util.DeviceInfo;
import app.tracking.util.StorageHelper;
import app.tracking.web.UserAgentView;

public abstract class BaseTrackingService implements TrackingFacade.TrackingService {
    protected interface EventTypeProvider {
        TrackingEvent.EventType getEventType();
    }

    protected final Context context;
    protected final Tracker tracker;
    protected final EventRecorder eventCollector;
    protected final Runnable taskInput;
    protected final EventTypeProvider eventTypeProvider;
    protected boolean foregroundTracking;
    protected boolean secureMode;
    protected boolean debugMode;
    private final Handler taskHandler;
    private boolean enabled = true;
    private int[] trackPointIds = new int[0];

    protected BaseTrackingService(Context context, UserAgentView userAgentView, Storage storage, RequestSender requestSender,
                                  DeviceInfo deviceInfo, EventRecorder eventRecorder, Config config,
                                  Handler mainHandler, Handler taskHandler) {
        this.context = context;
        this.tracker = new Tracker(requestSender);
        this.eventCollector = eventRecorder;
        this.taskHandler = taskHandler;
        StorageHelper storageHelper = new StorageHelper(storage);
        this.eventTypeProvider = () -> storageHelper.takeFirstStart() ? TrackingEvent.EventType.INSTALL : null;
        this.taskInput = () -> new app.tracking.util.Logger().log("device " + deviceInfo);
    }

    @Override
    public Handler getHandler() {
        return taskHandler;
    }

    @Override
    public void setAppName(String newAppName) {
    }

    @Override
    public void setOrder(Order order) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setTrackingActive(enabled);
    }

    @Override
    public void setForegroundTracking(boolean foregroundTracking) {
        this.foregroundTracking = foregroundTracking;
        applyForegroundTracking(foregroundTracking);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        applyDebugMode(debugMode);
    }

    @Override
    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
        applySecureMode(secureMode);
    }

    @Override
    public void startWithIds(Context context, int[] ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("no tracking id");
        }
        trackPointIds = ids;
        if (enabled) {
            tracker.start();
            initialize();
        }
    }

    @Override
    public void start(Context context) throws TrackingHandlerException {
        if (trackPointIds.length == 0) {
            throw new TrackingHandlerException("Service not started. To start, use startTracking(Context, int)");
        }
    }

    @Override
    public void trackEvent(TrackingEvent trackingEvent) throws TrackingHandlerException {
        if (!enabled) {
            throw new TrackingHandlerException("Tracking is disabled");
        }
    }

    @Override
    public void onPause() throws TrackingHandlerException {
        if (trackPointIds.length == 0) {
            throw new TrackingHandlerException("Service not started. To start, use startTracking(Context, int)");
        }
    }

    /** Tells each advertiser of the ids an event of the given type. */
    protected void sendEvent(TrackingEvent.EventType eventType) {
        for (int id : trackPointIds) {
            tracker.track(new TrackingEvent(id, eventType));
        }
    }

    protected abstract void setTrackingActive(boolean trackingActive);

    protected abstract void applyDebugMode(boolean debugMode);

    protected abstract void applySecureMode(boolean secureMode);

    protected abstract void applyForegroundTracking(boolean foregroundTracking);

    protected abstract void initialize() throws IllegalArgumentException;
}
