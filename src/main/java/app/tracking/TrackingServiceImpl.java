/*
 * Concrete tracking service built on BaseTrackingService, which owns the tracker, the event
 * collector and the settings fields used here. start and onPause bracket a session: start runs the
 * base start, starts the collector, registers eventListener with EventRegistry and starts the
 * tracker, and onPause reverses each of these steps. Events arriving through the registry go to
 * the collector, while trackEvent hands explicit events to the tracker. initialize pushes the
 * current modes into the tracker, runs a TaskRunner and then sends the start events.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.tracking.storage.Storage;
import app.tracking.events.EventRegistry;
import app.tracking.events.EventSource;
import app.tracking.service.BaseTrackingService;
import app.tracking.task.RunParams;
import app.tracking.task.TaskRunner;
import app.tracking.config.Config;
import app.tracking.tracker.EventRecorder;
import app.tracking.tracker.RequestSender;
import app.tracking.util.DeviceInfo;
import app.tracking.web.UserAgentView;

import com.adform.adformtrackingsdk.exceptions.TrackingHandlerException;

import java.util.HashMap;

public class TrackingServiceImpl extends BaseTrackingService {

    /**
     * Registered in start and unregistered in onPause; it forwards each registry event to the
     * collector and skips the event when the collector is null.
     */
    private EventSource.EventListener eventListener = new EventSource.EventListener() {
        @Override
        public void onEvent(String name, Double value, HashMap<String, Object> parameters) {
            if(eventCollector != null) {
                eventCollector.recordEvent(name, value, parameters);
            }
        }
    };


    public TrackingServiceImpl(@NonNull Context context, @NonNull UserAgentView sta, @NonNull Storage storage,
                               @NonNull RequestSender requestSender, @NonNull DeviceInfo deviceInfo,
                               @NonNull EventRecorder eventRecorder, Config config,
                               @NonNull Handler mainHandler, @NonNull Handler taskHandler) {
        super(context, sta, storage, requestSender, deviceInfo, eventRecorder, config, mainHandler, taskHandler);
    }


    @Override
    public void start(Context context) throws TrackingHandlerException {
        try{
            super.start(context);
            eventCollector.onStart(context);
            EventRegistry.register(context, eventListener);
            tracker.start();
        } catch (TrackingHandlerException e) {
            if(tracker != null){
                tracker.stop();
            }
            throw new TrackingHandlerException(e.getMessage());
        }
    }


    @Override
    public void trackEvent(TrackingEvent trackingEvent) throws TrackingHandlerException {
        // The base call runs first; if it throws, the event does not reach the tracker.
        super.trackEvent(trackingEvent);
        tracker.track(trackingEvent);
    }


    @Override
    protected void setTrackingActive(boolean trackingActive) {
        // Only false, with a tracker present, stops it; true does nothing here.
        if (!trackingActive && tracker != null) {
            tracker.stop();
        } else {
            return;
        }
    }


    @Override
    protected void applyDebugMode(boolean debugMode) {
        tracker.setDebugMode(debugMode);
    }

    @Override
    public void applySecureMode(boolean secureMode) {
        tracker.setSecureMode(secureMode);
    }


    @Override
    protected void applyForegroundTracking(boolean foregroundTracking) {
        tracker.setForegroundTracking(foregroundTracking);
    }


    /**
     * The three modes are copied into the tracker first, so the events sent at the end of this
     * method use the current settings.
     */
    @Override
    protected void initialize() throws IllegalArgumentException{
        tracker.setForegroundTracking(foregroundTracking);
        tracker.setSecureMode(secureMode);
        tracker.setDebugMode(debugMode);

        RunParams taskParams = new RunParams(context);
        TaskRunner processTask = new TaskRunner(taskParams, taskInput);
        processTask.execute();

        // When the provider returns an extra event type, it is sent before START; a null type
        // means START is sent alone.
        TrackingEvent.EventType eventType = eventTypeProvider.getEventType();
        if (eventType != null) {
            sendEvent(eventType);
        }
        sendEvent(TrackingEvent.EventType.START);
    }

    @Override
    public void onPause() throws TrackingHandlerException {
            // Same cleanup as in start: on a TrackingHandlerException the tracker is stopped and a
            // new exception carrying only the message is rethrown.
            try {super.onPause();
                eventCollector.onStop(context);
                EventRegistry.unregister(context, eventListener);
                tracker.stop();
            } catch (TrackingHandlerException e) {
                if (tracker != null) {
                    tracker.stop();
                }
                throw new TrackingHandlerException(e.getMessage());
            }
    }
}
