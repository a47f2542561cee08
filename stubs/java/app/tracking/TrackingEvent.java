// Stand-in for the Adform tracking SDK's track point event (an ad-tracking service, not served here).
package app.tracking;

public class TrackingEvent {
    public enum EventType {
        START,
        INSTALL,
        CUSTOM
    }

    private final int trackPointId;
    private String appName;
    private String sectionName;
    private EventType eventType = EventType.CUSTOM;

    public TrackingEvent(int trackPointId) {
        this.trackPointId = trackPointId;
    }

    public TrackingEvent(int trackPointId, EventType eventType) {
        this(trackPointId);
        this.eventType = eventType;
    }

    public int getTrackPointId() {
        return trackPointId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return eventType + " " + trackPointId + " " + appName + " " + sectionName;
    }
}
