// Stand-in for the Adform tracking SDK's in-app event source (an ad-tracking service, not served here).
package app.tracking.events;

import java.util.HashMap;

public final class EventSource {
    private EventSource() {
    }

    public interface EventListener {
        void onEvent(String name, Double value, HashMap<String, Object> parameters);
    }
}
