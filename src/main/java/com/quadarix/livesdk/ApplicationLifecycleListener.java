package com.quadarix.livesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.mapssdk.dbglog;

import java.util.ArrayList;
import java.util.List;

/**
 * Observes the activity lifecycle of the application and notifies
 * the listener when the application becomes active/inactive
 */
class ApplicationLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ApplicationLifecycleListener.class.getSimpleName();

    private OnApplicationActiveListener listener;

    /**
     * Each activity is held once, so the created, started and resumed callbacks for the same
     * activity count as one.
     */
    private List<Activity> startedActivities = new ArrayList<>();

    ApplicationLifecycleListener(OnApplicationActiveListener listener) {
        this.listener = listener;
    }

    private int addActivity(Activity activity) {
        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity);
        }

        // This is always true right after the add, so the listener hears "active" on every
        // created, started or resumed callback, not only on the change from inactive.
        if (startedActivities.size() > 0) {
            if(dbglog.isDeveloperMode()) dbglog.LogI(TAG, "Has active activity");
            listener.onApplicationStateChanged(true);
        }

        return startedActivities.size();
    }

    private int removeActivity(Activity activity) {
        startedActivities.remove(activity);

        // A paused activity stays in the list, so moving to the next screen (paused before the
        // next one is created) is no "inactive"; it is reported when the last one stops, and again
        // on destroy.
        if (startedActivities.size() <= 0) {
            if(dbglog.isDeveloperMode()) dbglog.LogI(TAG, "No active activity");
            listener.onApplicationStateChanged(false);
        }

        return startedActivities.size();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        addActivity(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        addActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        removeActivity(activity);
    }

    interface OnApplicationActiveListener {
        void onApplicationStateChanged(boolean isActive);
    }
}
