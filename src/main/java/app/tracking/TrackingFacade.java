/*
 * Static entry point for a tracking client: it keeps settings in static fields and forwards work
 * to a single TrackingService. startTracking builds the service once through initService, wiring
 * storage, device info, config, a request sender and an event recorder, together with a
 * main-thread handler and a background handler thread. Later calls to start, pause and trackEvent
 * are posted to that background handler, so the service does their work on one thread in posting
 * order. Settings changed before the service exists are kept in fields and pushed to it by the
 * startup task. Until startTracking has run, those calls only log a message.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracking.storage.Storage;
import app.tracking.config.Config;
import app.tracking.tracker.EventRecorder;
import app.tracking.tracker.Initializer;
import app.tracking.tracker.RequestSender;
import app.tracking.util.DeviceInfo;
import app.tracking.util.Logger;
import app.tracking.util.StorageHelper;
import app.tracking.web.UserAgentView;

import com.adform.adformtrackingsdk.entities.FakeTrackPoint;
import com.adform.adformtrackingsdk.entities.Order;
import com.adform.adformtrackingsdk.exceptions.TrackingHandlerException;

public class TrackingFacade {
    /**
     * Boxed so null can mean not known; nothing in this class assigns it, nor userId or sessionId
     * below.
     */
    private static Boolean limitAdTracking = null;
    private static String userId = null;
    private static String sessionId = null;
    private static String appName = null;
    /**
     * Holds the app name and order set before startup so the startup task can copy them to the
     * service.
     */
    private static FakeTrackPoint trackPoint = new FakeTrackPoint();
    private static boolean enabled = true;
    private static boolean foregroundTracking = true;
    private static boolean debugMode = false;
    private static boolean secureMode = true;
    /**
     * Created once by initService and reused afterwards; it is null until startTracking runs,
     * which is what the public methods check before posting.
     */
    @Nullable
    private static TrackingService service;

    public interface TrackingService {
        Handler getHandler();
        void setAppName(String newAppName);
        void setEnabled(boolean enabled);
        void setForegroundTracking(boolean foregroundTracking);
        void setDebugMode(boolean debugMode);
        void setSecureMode(boolean enabled);
        void setOrder(Order order);
        void start(Context context) throws TrackingHandlerException;
        void startWithIds(Context context, int[] ids) throws IllegalArgumentException;

        void trackEvent(TrackingEvent trackingEvent) throws TrackingHandlerException, IllegalArgumentException;
        void onPause() throws TrackingHandlerException;
    }

    private static Logger logger = new Logger();


    public static Boolean getLimitAdTracking() {
        return limitAdTracking;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getAppName() {
        return appName;
    }

    public static void pause() {
        // Reads the field once into a local so the null check and getHandler use the same
        // reference.
        TrackingService trackingService = service;
        if (trackingService == null) {
            logger.log("Service not started. To start, use startTracking(Context, int)");
        } else {
            trackingService.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads the static field again on the handler thread; a
                        // NullPointerException here is caught below and logged as not started.
                        TrackingFacade.service.onPause();
                    } catch (TrackingHandlerException e1) {
                        TrackingFacade.logger.log(e1.getMessage());
                    }
                    catch (NullPointerException e){
                        TrackingFacade.logger.log("Service not started. To start, use startTracking(Context, int)");
                    }
                    catch (Exception e){
                        TrackingFacade.logger.log("Unhandled error using AdformTrackingSDK");
                    }
                }
            });
        }
    }
    /**
     * Posts service.start on the background handler; unlike startTrackingInternal it neither
     * reapplies the stored settings nor passes ids.
     */
    public static void start(final Context context) {
        TrackingService trackingService = service;
        if (trackingService == null) {
            logger.log("Service not started. To start, use startTracking(Context, int)");
        } else {
            trackingService.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TrackingFacade.service.start(context);
                    } catch (TrackingHandlerException e1) {
                        TrackingFacade.logger.log(e1.getMessage());
                    }
                    catch (NullPointerException e){
                        TrackingFacade.logger.log("Service not started. To start, use startTracking(Context, int)");
                    }
                    catch (Exception e){
                        TrackingFacade.logger.log("Unhandled error using AdformTrackingSDK");
                    }
                }
            });
        }
    }

    public static void trackEvent(final TrackingEvent event) {
        TrackingService trackingService = service;
        if (trackingService == null) {
            logger.log("Service not started. To start, use startTracking(Context, int)");
        } else {
            trackingService.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // IllegalArgumentException and TrackingHandlerException from the service
                        // are logged, not rethrown, since the caller has already returned.
                        TrackingFacade.service.trackEvent(event);
                    } catch (IllegalArgumentException e1) {
                        TrackingFacade.logger.log(e1.getMessage());
                    } catch (TrackingHandlerException e1) {
                        TrackingFacade.logger.log(e1.getMessage());
                    }
                    catch (NullPointerException e){
                        TrackingFacade.logger.log("Service not started. To start, use startTracking(Context, int)");
                    }
                    catch (Exception e){
                        TrackingFacade.logger.log("Unhandled error using AdformTrackingSDK");
                    }
                }
            });
        }
    }


    /**
     * Stores the name both in the static field and in trackPoint so it is kept until the service
     * exists. If the service already exists it is also updated at once, on the caller's thread
     * rather than through the handler, and any exception is swallowed.
     */
    public static void setAppName(String newAppName) {
        appName = newAppName;
        trackPoint.setAppName(newAppName);
        try {
            TrackingService trackingService = service;
            if (trackingService != null) {
                trackingService.setAppName(newAppName);
            }
        }
        catch (Exception ex){}
    }



    /**
     * Same pattern as setAppName: the value is stored for the startup task and pushed at once if
     * the service exists, with any exception swallowed.
     */
    public static void setEnabled(boolean enabled) {
        TrackingFacade.enabled = enabled;
        try {
            TrackingService trackingService = service;
            if (trackingService != null) {
                trackingService.setEnabled(enabled);
            }
        }
        catch (Exception ex){}
    }


    private static Handler createHandler() {
        // A single dedicated looper thread with priority argument 1, marked daemon; tasks posted
        // by the facade run on it one at a time.
        HandlerThread staHandlerThread = new HandlerThread("AdformTrackingSdk", 1);
        staHandlerThread.setDaemon(true);
        staHandlerThread.start();
        return new Handler(staHandlerThread.getLooper());
    }

    private static UserAgentView createWebView(Context context) {
        UserAgentView userAgentView = new UserAgentView(context);
        // The user agent is set to the app name stored at this moment; a name set later does not
        // change it here.
        userAgentView.getSettings().setUserAgentString(getAppName());
        return userAgentView;
    }

    private static TrackingService initService(Context context) {
        // Only the first call builds the service; later calls, even with another context, return
        // the existing one.
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            UserAgentView sta = createWebView(context);
            Storage sharedPrefsStorage = new Storage(context);
            StorageHelper stat = new StorageHelper(sharedPrefsStorage);
            DeviceInfo deviceInfo = new DeviceInfo(context);
            Config.initialize(context);
            RequestSender requestSender = new RequestSender(context, stat, mainHandler, sta);
            // the service gets its own DeviceInfo, separate from the one used by the event recorder
            DeviceInfo serviceDeviceInfo = new DeviceInfo(context);
            EventRecorder eventRecorder = new EventRecorder(context, deviceInfo);
            // Two handlers: mainHandler on the main looper is also given to the request sender,
            // and createHandler supplies the background handler that getHandler returns.
            service = new TrackingServiceImpl(context, sta, sharedPrefsStorage, requestSender, serviceDeviceInfo, eventRecorder, Config.getInstance(), mainHandler, createHandler());
        }
        return service;
    }

    /**
     * ids is varargs; startTracking passes a single advertiser id, so startTracking(ctx, 123)
     * gives ids = {123}.
     */
    public static void startTrackingInternal(@NonNull final Context context, final int... ids) {
        TrackingService trackingService = initService(context);
        trackingService.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matters: all stored settings are applied before startWithIds, so the
                    // service starts with the values collected by the static setters.
                    Initializer.init(context);
                    TrackingFacade.service.setAppName(TrackingFacade.trackPoint.getAppName());
                    TrackingFacade.service.setOrder(TrackingFacade.trackPoint.getOrder());
                    TrackingFacade.service.setEnabled(TrackingFacade.enabled);
                    TrackingFacade.service.setDebugMode(TrackingFacade.debugMode);
                    TrackingFacade.service.setSecureMode(TrackingFacade.secureMode);
                    TrackingFacade.service.setForegroundTracking(TrackingFacade.foregroundTracking);
                    TrackingFacade.service.startWithIds(context, ids);
                } catch (IllegalArgumentException e1) {
                    TrackingFacade.logger.log(e1.getMessage());
                }
                catch (NullPointerException e){
                    TrackingFacade.logger.log("Service not started. To start, use startTracking(Context, int)");
                }
                catch (Exception e){
                    // Unexpected failures are printed and logged; none reach the caller.
                    e.printStackTrace();
                    TrackingFacade.logger.log("Unhandled error using AdformTrackingSDK");
                }
            }
        });
    }


    public static void startTracking(Context context, int advertiserId) {
        startTrackingInternal(context, advertiserId);
    }


}
