/*
 * Implements the activity lifecycle callbacks, but only destruction has any effect. The tracker
 * holds one activity. When the application reports that same activity destroyed, the tracker
 * removes itself from the application's callback list. Every other callback is empty.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered with the application for the activity it was made for; unregisters itself when that
 * activity is destroyed, so recreated screens do not pile up trackers.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity because the application reports every activity's destruction to
        // each registered callback. A recreated screen is a new instance, so a tracker leaves only
        // with its own activity.
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
