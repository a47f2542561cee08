// Stand-in for the indoor-maps SDK's user-position marker (the SDK is not served here; nothing is drawn).
package com.quadarix.mapssdk;

public class PositionIndicator {
    private LocationDisplayRule displayRule;

    public void setIconFromDisplayRule(LocationDisplayRule rule) {
        displayRule = rule;
    }
}
