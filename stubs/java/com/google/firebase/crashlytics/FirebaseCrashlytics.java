// Stand-in for Firebase Crashlytics (a crash-reporting service that can't run here): recorded exceptions go to the log.
package com.google.firebase.crashlytics;

import timber.log.Timber;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Timber.w(throwable, "non-fatal exception");
    }

    /** No crash report of an earlier run is kept here (nothing is sent or stored across runs). */
    public boolean didCrashOnPreviousExecution() {
        return false;
    }
}
