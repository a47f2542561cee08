package com.quadarix.livesdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.mapssdk.MPLocationSource;
import com.quadarix.mapssdk.QuadaRix;
import com.quadarix.mapssdk.URITemplate;
import com.quadarix.mapssdk.dbglog;
import com.quadarix.mapssdk.errors.MIError;

import g.a0;
import g.c0;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that keeps the live connection open while the host app has activities. It tracks
 * subscribed, pending and in-flight topic criteria and buffers the newest update per topic while
 * state fetches run.
 */
public class LiveDataManager implements ApplicationLifecycleListener.OnApplicationActiveListener, SubscriptionClientListener {

    private static LiveDataManager instance;
    private static boolean initialized;

    private final static String TAG = "LiveDataManager";

    private OnErrorListener errorListener;
    private OnLiveDataManagerStateChangedListener stateListener;
    private OnReceivedLiveUpdateListener liveUpdateListener;
    private OnTopicSubscribedListener topicSubscribedListener;
    private OnTopicSubscribeErrorListener topicSubscribeErrorListener;
    private OnTopicUnsubscribedListener topicUnsubscribedListener;
    private OnTopicUnsubscribeErrorListener topicUnsubscribeErrorListener;

    private boolean active;

    /**
     * Created at field init so the constructor can attach this manager as its listener.
     */
    private SubscriptionClient subscriptionClient = new MqttSubscriptionClient();

    /**
     * Locale.ROOT keeps digits ASCII whatever the device locale. No time zone is set, so the
     * device default zone is used.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);

    private final List<LiveTopicCriteria> subscribedTopics = new ArrayList<>();
    private final List<LiveTopicCriteria> pendingSubscriptions = new ArrayList<>();
    private final List<LiveTopicCriteria> pendingUnsubscriptions = new ArrayList<>();

    /**
     * Newest update per topic. An update replaces the stored one unless its timestamp is strictly
     * older.
     */
    private final ConcurrentHashMap<LiveTopic, LiveUpdate> latestUpdates = new ConcurrentHashMap<>();
    /**
     * Criteria whose state fetch has not answered yet. While it is non-empty, incoming live
     * updates are buffered here instead of forwarded.
     */
    private final List<LiveTopicCriteria> inFlightTopics = Collections.synchronizedList(new ArrayList<>());

    /**
     * isStale reads this as seconds. 0 means no update has been seen.
     */
    private long lastModifiedTimestamp;

    private ApplicationLifecycleListener lifecycleListener = new ApplicationLifecycleListener(this);
    private boolean started;

    /**
     * Registering on the Application makes activity lifecycle events drive connect and disconnect.
     */
    private LiveDataManager(@NonNull Application application) {
        subscriptionClient.setSubscriptionListener(this);
        started = true;
        initialized = true;
        application.registerActivityLifecycleCallbacks(lifecycleListener);
    }

    @Nullable
    private static MPQuadaRixLiveLocationSource getLiveLocationSource() {
        MPLocationSource locationSource = QuadaRix.getQuadaRixLocationSource();
        MPQuadaRixLiveLocationSource quadaRixLiveLocationSource = null;

        if (locationSource instanceof MPQuadaRixLiveLocationSource) {
            quadaRixLiveLocationSource = (MPQuadaRixLiveLocationSource) locationSource;
        }
        return quadaRixLiveLocationSource;
    }

    /**
     * Method for re-subscribing to topics on reconnect
     */
    private void resubscribeTopics() {
        // false sends the last-modified timestamp, so only state newer than it is requested.
        subscribeTopicsInternal(subscribedTopics, false);
    }

    /**
     * Method for notifying listeners about Live updates and forwarding
     * Live updates to the live location source
     */
    private void notifyLiveUpdates() {
        // Snapshot of the map, taken so the location source gets a list detached from later puts.
        List<LiveUpdate> updateList = new ArrayList<>(latestUpdates.values());
        MPQuadaRixLiveLocationSource locationSource = getLiveLocationSource();

        // Provide the Live Updates to the Location Source / Positioning provider
        if (locationSource != null) {
            locationSource.processLiveUpdates(updateList);
        }

        // Notify the caller about the Live Updates
        if (liveUpdateListener != null) {
            for (Map.Entry<LiveTopic, LiveUpdate> entry : latestUpdates.entrySet()) {
                updateLastModifiedTimestamp(entry.getValue().getLastModifiedTimestamp());
                liveUpdateListener.onLiveUpdateReceived(entry.getKey(), entry.getValue());
            }
        }
        latestUpdates.clear();
    }

    /**
     * Checks if the state information which the LiveData Manager holds is stale (>10min since last update)
     * @return true if the state is stale, false if the last update timestamp is less than 10 minutes old
     */
    private boolean isStale() {
        // If the last update time is <= 0 then the State is stale
        if (this.lastModifiedTimestamp <= 0) {
            return true;
        }

        long now = System.currentTimeMillis();
        // Example: a timestamp of 1000 s becomes 1,000,000 ms; the state counts as stale once now
        // exceeds 1,600,000 ms (10 min later).
        long longAgo = this.lastModifiedTimestamp * 1000;
        return (now - longAgo) > 1000 * 60 * 10; // (now - longAgo) is the milliseconds that has passed since the last update
    }

    private void connect() {
        try {
            // Set before the connected check, so onError's retry loop keeps going while a connect
            // is failing.
            this.active = true;
            if (!subscriptionClient.isConnected()) {

                // After a gap of more than 10 minutes, the held topics are not resubscribed here.
                boolean isStale = isStale();
                subscriptionClient.connect(isStale);

                // Only resubscribe to live updates if the held state is not stale
                if (!isStale) {
                    resubscribeTopics();
                }
            }
        } catch (Exception iae) {
            iae.printStackTrace();
            // This goes only to the client's listener, not to this.onError, so it does not trigger
            // the 2 s retry.
            if(errorListener != null) errorListener.onError(new MIError(6001, "Could not connect to Live Data"));
        }
    }

    private void disconnect() {
        try {
            subscriptionClient.disconnect();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(new MIError(10, "Could not disconnect to Live Data"));
            }
            e.printStackTrace();
        }
    }

    /**
     * Method for disconnecting the live connection (if no active usage)
     */
    private void scheduleDisconnect() {
        if (!active) {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one. Posting runs the disconnect after the current callback returns. active is not
            // rechecked when it runs.
            new Handler().post(this::disconnect);
        }
    }

    /**
     * Retrieve the LiveDataManager instance
     *
     * @return LiveDataManager instance
     */
    public static LiveDataManager getInstance() {
        // Set by the constructor, so this throws until initialize() has run once.
        if (!initialized) {
            throw new IllegalStateException("LiveDataManager hasn't been initialized yet");
        }
        return instance;
    }

    /**
     * Method for initializing LiveDataManager
     *
     *  @param context the Application context
     */
    public static void initialize(Context context) {

        // Lifecycle callbacks can only be registered on an Application. Each call builds a new
        // manager and registers one more callback set.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Context must be Application");
        }

        instance = new LiveDataManager((Application) context);
    }

    /**
     * Retrieve the catalog of available Live Data
     *
     * @param resultListener OnActiveLiveDataResultListener
     */
    public void getActiveLiveData(OnActiveLiveDataResultListener resultListener) {

        final LiveDataApi apiCall = new LiveDataApi();

        // The API key is appended as the last path segment.
        final String url = "https://liveapi.example/api/livedata/details/"
                + QuadaRix.getAPIKey();

        final c0 httpRequest = new c0.a().n(url).a();

        a0.a builder = new a0.a();

        builder.c().a(httpRequest).e(new LiveDataApi.ActiveLiveDataCallback(apiCall, resultListener));
    }

    public LiveDataManagerState getLiveDataManagerState() {
        // Reports CONNECTING whenever it is disconnected with remembered subscriptions, even if no
        // connect attempt is running.
        if(subscriptionClient.isConnected()) {
            return LiveDataManagerState.CONNECTED;
        } else if(!subscriptionClient.isConnected() && !subscribedTopics.isEmpty()) {
            return LiveDataManagerState.CONNECTING;
        } else {
            return LiveDataManagerState.DISCONNECTED;
        }
    }

    public List<LiveTopicCriteria> getSubscribedTopics() {
        // Returns the internal list, not a copy. Changes made by callers alter what gets
        // resubscribed.
        return subscribedTopics;
    }

    /**
     * Implementation of the ApplicationLifecycleListener interface.
     * Method for connecting/disconnecting LiveData connection depending
     * on the application state (foreground/background) of the hosting application
     *
     * @param active is true if the hosting application is in the foreground
     */
    @Override
    public void onApplicationStateChanged(boolean active) {

        if(dbglog.isDeveloperMode()) dbglog.LogI(TAG, "ApplicationStateChanged active: " + active);

        // Return if the SubscriptionClient has not been properly initialized
        if (subscriptionClient == null || !subscriptionClient.hasClient()) {
            return;
        }

        // Foreground without an initialized QuadaRix is handled like background.
        if (active && QuadaRix.isInitialized()) {
            this.active = true;
            connect();
            // Runs even when connect() already resubscribed or the state was stale, asking only
            // for changes since the last timestamp.
            resubscribeTopics();
        } else {
            this.active = false;
            scheduleDisconnect();
        }
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param error the ErrorModel describing the error
     */
    @Override
    public void onError(@NonNull MIError error) {
        // Forward the error to the client
        if (errorListener != null) {
            errorListener.onError(error);
        }

        // Handle various errors
        switch (error.code) {
            // Handle disconnect/connect errors
            case 6000:
            // Connection errors retry only while the app is active. Each retry can fail again and
            // re-enter here, so retries repeat every 2 s until one connects or the app goes
            // inactive.
            case 6001:
            {
                if (active) {
                    try {
                        // Blocks the thread that delivered the error for 2000 ms.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (errorListener != null) {
                            errorListener.onError(new MIError(6001, "Could not connect to Live Data"));
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param topic the live topic the live update was received from
     * @param update the live update message
     */
    @Override
    public void onLiveUpdateReceived(@NonNull LiveTopic topic, @NonNull LiveUpdate update) {

        // If initial state fetching is in progress, ignore live updates with an older timestamp
        if (inFlightTopics.size() > 0) {
            // Buffered path: updates collected while fetches run are delivered together by
            // notifyLiveUpdates. An equal timestamp still replaces the stored update.
            final boolean hasBeenUpdated = latestUpdates.containsKey(topic);

            if (hasBeenUpdated) {
                final boolean updateOutdated = latestUpdates.get(topic).getLastModifiedTimestamp() > update.getLastModifiedTimestamp();
                if (updateOutdated) {
                    return; // Stop further processing if the live update is outdated
                }
            }

            latestUpdates.put(topic, update);
        }

        // If the amount of in-flight topic subscriptions is 0, we can notify the location source and receiver
        if (inFlightTopics.size() == 0) {
            // Direct path: each update is forwarded on its own and not stored in latestUpdates.
            final MPQuadaRixLiveLocationSource locationSource = getLiveLocationSource();
            if (locationSource != null) {

                List<LiveUpdate> updateList = new ArrayList<>(1);
                updateList.add(update);

                locationSource.processLiveUpdates(updateList);
            }

            // The timestamp only ever grows; an older update never lowers it.
            updateLastModifiedTimestamp(update.getLastModifiedTimestamp());
            if (liveUpdateListener != null) {
                liveUpdateListener.onLiveUpdateReceived(topic, update);
            }
        }
    }

    @Override
    public void onSubscriptionClientStateChanged(@NonNull SubscriptionClientState state) {

        // With no listener, state changes are dropped, not queued.
        if (stateListener == null) {
            return;
        }

        switch (state) {
            case CONNECTING: stateListener.onLiveDataManagerStateChanged(LiveDataManagerState.CONNECTING); break;
            case DISCONNECTING: stateListener.onLiveDataManagerStateChanged(LiveDataManagerState.DISCONNECTING); break;
            case CONNECTED: stateListener.onLiveDataManagerStateChanged(LiveDataManagerState.CONNECTED); break;
            case DISCONNECTED: stateListener.onLiveDataManagerStateChanged(LiveDataManagerState.DISCONNECTED); break;
            default: break;
        }
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param error the ErrorModel describing the error
     * @param criteria the LiveTopicCriteria that could not be subscribed to
     */
    @Override
    public void onTopicSubscribeError(@NonNull MIError error, @NonNull LiveTopicCriteria criteria) {
        // Remove from pending subscriptions
        pendingSubscriptions.remove(criteria);

        // Forward the subscription error to the client
        if (topicSubscribeErrorListener != null) {
            topicSubscribeErrorListener.onTopicSubscribeError(error, criteria);
        }
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param criteria the LiveTopicCriteria subscribed
     */
    @Override
    public void onTopicSubscribed(@NonNull LiveTopicCriteria criteria) {
        // Move from pending subscriptions to subscribed topics
        if (pendingSubscriptions.contains(criteria)) {
            // Only pending criteria move, so a repeat confirmation does not add a duplicate to
            // subscribedTopics.
            pendingSubscriptions.remove(criteria);
            subscribedTopics.add(criteria);
        }

        // Forward the subscription event to the client
        notifyTopicSubscribed(criteria);
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param error the ErrorModel describing the error
     * @param criteria the LiveTopicCriteria that could not be unsubscribed from
     */
    @Override
    public void onTopicUnsubscribeError(@NonNull MIError error, @NonNull LiveTopicCriteria criteria) {
        // Re-add to pending unsubscriptions
        pendingUnsubscriptions.add(criteria);

        // Forward the unsubscription error to the client
        if (topicUnsubscribeErrorListener != null) {
            topicUnsubscribeErrorListener.onTopicUnsubscribeError(error, criteria);
        }
    }

    /**
     * Implementation of the SubscriptionClientListener
     *
     * @param criteria the LiveTopicCriteria un-subscribed
     */
    @Override
    public void onTopicUnsubscribed(@NonNull LiveTopicCriteria criteria) {
        // Remove the topic from pending and subscribed topics
        pendingUnsubscriptions.remove(criteria);
        // List.remove drops only the first equal entry.
        subscribedTopics.remove(criteria);

        // If no active topic subscriptions, the connection to the live server is scheduled for disconnect
        if (subscribedTopics.size() == 0) {
            // The disconnect happens only if the app is also inactive; scheduleDisconnect checks
            // active.
            scheduleDisconnect();
        }

        // Forward the unsubscription event to the client
        if (topicUnsubscribedListener != null) {
            topicUnsubscribedListener.onTopicUnsubscribed(criteria);
        }
    }

    /**
     * Set the listener for receiving error notifications related to live connections and subscriptions
     *
     * @param listener OnErrorListener
     */
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when the state of the LiveDataManager changes.
     *
     * @param listener OnLiveDataManagerStateChangedListener
     */
    public void setOnLiveDataManagerStateChangedListener(OnLiveDataManagerStateChangedListener listener) {
        this.stateListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when Live updates are received.
     *
     * @param listener OnReceivedLiveUpdateListener
     */
    public void setOnReceivedLiveUpdateListener(OnReceivedLiveUpdateListener listener) {
        this.liveUpdateListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when errors occur during topic subscription.
     *
     * @param listener OnTopicSubscribeErrorListener
     */
    public void setOnTopicSubscribeErrorListener(OnTopicSubscribeErrorListener listener) {
        this.topicSubscribeErrorListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when a topic has successfully been subscribed to.
     *
     * @param listener OnTopicSubscribedListener
     */
    public void setOnTopicSubscribedListener(OnTopicSubscribedListener listener) {
        this.topicSubscribedListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when errors occur during topic un-subscriptions.
     *
     * @param listener OnTopicUnsubscribeErrorListener
     */
    public void setOnTopicUnsubscribeErrorListener(OnTopicUnsubscribeErrorListener listener) {
        this.topicUnsubscribeErrorListener = listener;
    }

    /**
     * Set a listener interface which will be notified
     * when a topic has been un-subscribed from.
     *
     * @param listener OnTopicUnsubscribedListener
     */
    public void setOnTopicUnsubscribedListener(OnTopicUnsubscribedListener listener) {
        this.topicUnsubscribedListener = listener;
    }

    /**
     * Subscribe to Live Data by topic criteria
     *
     * @param criteria live topic criteria to subscribe to
     */
    public void subscribeTopic(LiveTopicCriteria criteria) {
        // An already subscribed criteria skips pending but still gets a fresh state fetch and a
        // client subscribe.
        if (!subscribedTopics.contains(criteria)) { // If the LiveTopicCriteria was missing, add to pending
            this.pendingSubscriptions.add(criteria); // Otherwise just re-attempt to subscribe
        }

        // Attempt to connect in case that the connection has not been established yet
        connect();

        // A failure here is reported straight to the listener with 6002. It does not pass through
        // onTopicSubscribeError, so the criteria stays in pendingSubscriptions.
        try {
            // Ask for live state before subscribing to live updates if the Subscription Listener has been initialized
            if (subscriptionClient.getSubscriptionListener() != null) {
                // Track the criteria as in-flight while its state is fetched
                if (!inFlightTopics.contains(criteria)) {
                    inFlightTopics.add(criteria);
                }

                final String topicStr = criteria.topicString();
                final LiveDataApi apiCall = new LiveDataApi();
                final LiveStateResultListener resultListener = (updates, error) -> handleSubscribeResult(criteria, updates, error);

                final HashMap<String, String> substitutions = new HashMap<>(2);

                final URITemplate uriTemplate = new URITemplate();

                String encodedFilter;

                try {
                    // The topic goes into a query parameter, so "/" is encoded:
                    // "ds/_/_/_/_/_/position" becomes "ds%2F_%2F_%2F_%2F_%2F_%2Fposition".
                    encodedFilter = URLEncoder.encode(topicStr, StandardCharsets.UTF_8.displayName());
                } catch (Exception e) {
                    e.printStackTrace();
                    encodedFilter = "";
                }

                substitutions.put("topic", encodedFilter);

                uriTemplate.setTemplate("https://liveapi.example/api/state?topic={topic}");


                final String url = uriTemplate.generate(substitutions);

                final c0 httpRequest = new c0.a().n(url).a();

                a0.a builder = new a0.a();

                builder.e(100, TimeUnit.SECONDS)
                        .L(100, TimeUnit.SECONDS);

                builder.c().a(httpRequest).e(new LiveDataApi.LiveStateCallback(apiCall, resultListener, httpRequest));
            }

            // Pass the topic to the client for subscription
            subscriptionClient.subscribeTopic(criteria);
        } catch (Exception e) {
            e.printStackTrace();
            if (topicSubscribeErrorListener != null)
                topicSubscribeErrorListener.onTopicSubscribeError(new MIError(6002, e.getMessage()), criteria);
        }
    }

    public void subscribeTopics(List<LiveTopicCriteria> topics) {
        // The public batch path always asks for full state, with no timestamp.
        this.subscribeTopicsInternal(topics, true);
    }

    /**
     * Un-subscribe from Live Data by topic criteria
     *
     * @param criteria live topic criteria to un-subscribe from
     */
    public void unsubscribeTopic(LiveTopicCriteria criteria) {
        // Check if the LiveTopicCriteria is subscribed to, only then attempt the un-subscription
        if (subscribedTopics.contains(criteria)) {
            // Criteria that are not subscribed return silently, with no callback of either kind.
            pendingUnsubscriptions.add(criteria);
        } else {
            return;
        }

        // Unsubscribe topic
        try {
            subscriptionClient.unsubscribeTopic(criteria);
        } catch (Exception e) {
            e.printStackTrace();
            if (topicUnsubscribeErrorListener != null)
                topicUnsubscribeErrorListener.onTopicUnsubscribeError(new MIError(6003, e.getMessage()), criteria);
        }
    }

    /**
     * Request for topic subscription, this is needed to retrieve
     * the latest information available on a topic on subscribe
     *
     * @param topics the topics to subscribe to
     * @param requestFullState true to request the full state, false to send the last modified timestamp (if any)
     */
    private void requestTopicSubscription(List<LiveTopicCriteria> topics, boolean requestFullState) {
        // Return if the SubscriptionClient has not been properly initialized
        if (subscriptionClient.getSubscriptionListener() == null) {
            // Without a listener, nothing is marked in flight and no state is fetched. The caller
            // still subscribes the topics on the client.
            return;
        }

        // Track the topics as in-flight while their state is fetched
        for (LiveTopicCriteria topic : topics) {
            if (!inFlightTopics.contains(topic)) {
                inFlightTopics.add(topic);
            }
        }

        // Create the list of topics to get from the livedata API
        List<String> topicsList = new ArrayList<>();

        for (LiveTopicCriteria criteria: topics) {
            topicsList.add(criteria.topicString());
        }

        // Send in a last modified timestamp
        String timestamp = !requestFullState && lastModifiedTimestamp > 0 ? dateFormat.format(new Date(lastModifiedTimestamp * 1000)) : null;

        // Request the live state for the topics
        final LiveDataApi apiCall = new LiveDataApi();
        // The result handler removes these topics from inFlightTopics, whether it succeeds or
        // fails.
        apiCall.getLiveStates(topicsList, timestamp, (updates, error) -> handleBatchSubscribeResult(topics, updates, error));
    }

    private void subscribeTopicsInternal(List<LiveTopicCriteria> topics, boolean requestFullState) {
        // Pending entries are not deduplicated, so repeated calls can add the same topic twice.
        for (LiveTopicCriteria topic: topics) { // Add all topics to pending if they're not in the subscribed topics list
            if (!subscribedTopics.contains(topic)) {
                pendingSubscriptions.add(topic);
            }
        }

        // Attempt to connect in case that the connection has not been established yet
        connect();

        try {
            // Request for topic subscription
            requestTopicSubscription(topics, requestFullState);

            // Pass the topic to the client for subscription
            for (LiveTopicCriteria topic : topics) {
                // Client subscriptions go out right after the state request, without waiting for
                // its answer.
                subscriptionClient.subscribeTopic(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyTopicSubscribed(LiveTopicCriteria criteria) {
        // Fires only once the criteria has left pendingSubscriptions. It is called from both the
        // client confirmation and the state result, so the listener can fire once from each.
        if (!latestUpdates.containsKey(criteria) && !pendingSubscriptions.contains(criteria)) {
            if (topicSubscribedListener != null) {
                topicSubscribedListener.onTopicSubscribed(criteria);
            }
        }
    }

    private void updateLastModifiedTimestamp(long newTimestamp) {
        // Keeps the timestamp monotonic: an equal or older value is ignored.
        if (newTimestamp > lastModifiedTimestamp) {
            lastModifiedTimestamp = newTimestamp;
        }
    }

    private void handleBatchSubscribeResult(List<LiveTopicCriteria> topics, List<LiveUpdate> updates, MIError error) {
        // On error, each topic leaves in-flight, is unsubscribed if already subscribed, and is
        // reported with 6002; onTopicSubscribeError also drops it from pending. Buffered updates
        // are flushed once nothing remains in flight.
        if (error != null) {
            for(LiveTopicCriteria criteria : topics) {
                inFlightTopics.remove(criteria);
                if (subscribedTopics.contains(criteria)) {
                    unsubscribeTopic(criteria);
                }
                onTopicSubscribeError(new MIError(6002, "Failed to subscribe to topic"), criteria);
            }
            if (inFlightTopics.size() == 0) {
                notifyLiveUpdates();
            }
            return;
        }

        // Discard if a live update has an older timestamp
        for (LiveUpdate update : updates) {
            LiveTopic topic = LiveTopicUtils.generateLiveUpdateTopicFromLiveUpdate(update);
            boolean alreadyUpdated = latestUpdates.containsKey(topic);

            if (alreadyUpdated) {
                // Only strictly older updates are skipped; equal timestamps overwrite.
                boolean updateOutdated = latestUpdates.get(topic).getLastModifiedTimestamp() > update.getLastModifiedTimestamp();
                if (updateOutdated) {
                    continue;
                }
            }
            latestUpdates.put(topic, update);
        }

        for (LiveTopicCriteria topic : topics) {
            // Remove the topic and check if any other topics are pending
            inFlightTopics.remove(topic);
            notifyTopicSubscribed(topic);
        }

        // Delivery waits until every in-flight fetch has finished, including those started by
        // other calls.
        if (inFlightTopics.size() == 0) {
            // Notify the live update listener and QuadaRix about the Live Updates
            notifyLiveUpdates();
        }

    }

    /**
     * Single-topic counterpart of handleBatchSubscribeResult, with the same error, discard and
     * flush rules.
     */
    private void handleSubscribeResult(LiveTopicCriteria subscribedCriteria, List<LiveUpdate> updates, MIError error) {
        if (error != null) {
            inFlightTopics.remove(subscribedCriteria);
            if (subscribedTopics.contains(subscribedCriteria)) {
                unsubscribeTopic(subscribedCriteria);
            }
            onTopicSubscribeError(new MIError(6002, "Failed to subscribe to topic"), subscribedCriteria);
            if (inFlightTopics.size() == 0) {
                notifyLiveUpdates();
            }
            return;
        }

        // Discard if a live update has an older timestamp
        for (LiveUpdate update : updates) {
            LiveTopic topic = LiveTopicUtils.generateLiveUpdateTopicFromLiveUpdate(update);
            boolean alreadyUpdated = latestUpdates.containsKey(topic);

            if (alreadyUpdated) {
                boolean updateOutdated = latestUpdates.get(topic).getLastModifiedTimestamp() > update.getLastModifiedTimestamp();
                if (updateOutdated) {
                    continue;
                }
            }
            latestUpdates.put(topic, update);
        }

        // Remove the topic and check if any other topics are pending
        inFlightTopics.remove(subscribedCriteria);
        notifyTopicSubscribed(subscribedCriteria);

        // All subscriptions are done, notify the live update listener and QuadaRix about the Live Updates
        if (inFlightTopics.size() == 0) {
            notifyLiveUpdates();
        }
    }

}
