// Stand-in for the indoor-maps SDK's route measure (distance in metres or duration in seconds; the SDK is not served here).
package com.quadarix.mapssdk;

public class RouteProperty {
    private final float value;
    private final String text;

    public RouteProperty(float value) {
        this(value, null, null);
    }

    public RouteProperty(float value, String text, String unit) {
        this.value = value;
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
