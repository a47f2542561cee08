// Stand-in for the Adform tracking SDK's error (an ad-tracking service, not served here).
package com.adform.adformtrackingsdk.exceptions;

public class TrackingHandlerException extends Exception {
    public TrackingHandlerException(String message) {
        super(message);
    }
}
