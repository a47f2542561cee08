// Stand-in for the Facebook SDK's app events logger (an ad-tracking service): it keeps the user id and writes events to the log while the SDK logs app events; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static String userID;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userID = id;
    }

    public static String getUserID() {
        return userID;
    }

    public static void clearUserID() {
        userID = null;
    }

    public void logEvent(String eventName, Bundle parameters) {
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            Log.i("AppEventsLogger", eventName + " user=" + userID + " " + parameters);
        }
    }
}
