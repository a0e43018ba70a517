/*
 * Process-wide singleton holding added activities in order of addition, so callers can finish the
 * most recent ones or all of them. An entry stays in the list until removeActivity is called with
 * it.
 */
package com.milavan.android.zpb.controller;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {
    /**
     * The last element is the most recently added activity and is treated as the top.
     */
    private final List<Activity> mActivityContainer = new ArrayList<>();

    private ActivityController(){}

    /**
     * The holder class loads on first call, so the single instance is created lazily under the
     * JVM's class-init locking.
     */
    public static ActivityController getInstance() {
        return ActivityControllerHolder.singleton;
    }

    public void addActivity(Activity activity) {
        if (null != activity) {
            mActivityContainer.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (null != activity) {
            mActivityContainer.remove(activity);
        }
    }

    public void finishTop() {
        finish(1);
    }

    public void finish(int finishCount) {
        // A finishCount of zero or less finishes nothing.
        int size = mActivityContainer.size();
        if (size > 0) {
            // Walks from the top down, finishing at most finishCount activities and skipping those
            // already finishing or destroyed.
            for (int i = size - 1; i >= 0 && finishCount > 0; i--) {
                Activity act = mActivityContainer.get(i);
                if (!act.isFinishing() && !act.isDestroyed()) {
                    act.finish();
                    finishCount--;
                }
            }
        }
    }

    public void finishAll() {
        // Passes the full size as the count, so every entry not already finishing or destroyed is
        // finished.
        finish(mActivityContainer.size());
    }

    public void printAll() {
        for (Activity activity : mActivityContainer) {
            Log.d("ActivityController", "printAll: " + activity.getClass().getSimpleName());
        }
    }

    private static class ActivityControllerHolder {
        private static final ActivityController singleton = new ActivityController();
    }
}
