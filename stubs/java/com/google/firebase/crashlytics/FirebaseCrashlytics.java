// Stand-in for Firebase Crashlytics (a crash-reporting service that can't run here): recorded exceptions go to the log; an uncaught exception leaves a marker file that the next run reads as a crash on the previous execution.
package com.google.firebase.crashlytics;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private final File crashMarker;
    private final boolean crashedBefore;

    private FirebaseCrashlytics(File crashMarker) {
        this.crashMarker = crashMarker;
        crashedBefore = crashMarker != null && crashMarker.delete();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            markCrash();
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics(markerFile());
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Timber.w(throwable, "non-fatal exception");
    }

    public boolean didCrashOnPreviousExecution() {
        return crashedBefore;
    }

    private void markCrash() {
        try {
            if (crashMarker != null) {
                crashMarker.createNewFile();
            }
        } catch (IOException e) {
            // nothing more can be done while the process dies
        }
    }

    private static File markerFile() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : new File(app.getFilesDir(), "crashlytics-crash-marker");
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
