// Stand-in for the Adform tracking SDK's registry of in-app event listeners (an ad-tracking service, not served here).
package app.tracking.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EventRegistry {
    private static final List<EventSource.EventListener> listeners = new ArrayList<>();

    private EventRegistry() {
    }

    public static synchronized void register(Context context, EventSource.EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(Context context, EventSource.EventListener listener) {
        listeners.remove(listener);
    }
}
