// Stand-in for the Adform tracking SDK's pending track point settings (an ad-tracking service, not served here).
package com.adform.adformtrackingsdk.entities;

public class FakeTrackPoint {
    private String appName;
    private Order order;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public Order getOrder() {
        return order;
    }
}
