// Stand-in for the indoor-maps SDK's debug log (the SDK is not served here): release mode, warnings to the Android log.
package com.quadarix.mapssdk;

import android.util.Log;

public final class dbglog {
    public static final String GENERAL_TAG = "QuadaRix";

    private dbglog() {
    }

    public static boolean isDeveloperMode() {
        return false;
    }

    public static void Assert(boolean condition, String message) {
        if (!condition) {
            Log.w(GENERAL_TAG, message);
        }
    }

    public static void Log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogW(String tag, String message) {
        Log.w(tag, message);
    }
}
