/*
 * Tracks the process's activities through lifecycle callbacks that initialize registers once.
 * Created activities join a list whose last element is the top; started ones raise a counter whose
 * change from 0 to 1 or from 1 to 0 fires the foreground or background callbacks. Destroying the
 * last activity fires onAppUIDestroyed. The activity list is guarded by the instance lock, and the
 * callbacks sit in a copy-on-write list, so registering during a notification does not disturb the
 * loop. Nothing is tracked before initialize, so activities created earlier are missing.
 */
package com.milavan.android.zpb.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows every activity of the process: the stack in creation order (last is the top), whether
 * any activity is started (the app is in the foreground), and tells the registered callbacks when
 * that changes.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onAppForeground();

        void onAppBackground();

        /**
         * The last activity was destroyed.
         */
        void onAppUIDestroyed();
    }

    private static final AppMonitor sInstance = new AppMonitor();

    /**
     * Kept in creation order; an activity leaves only when it is destroyed, so a stopped activity
     * stays in the list.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private Application mApplication;
    /**
     * Started minus stopped activities. When one screen opens another, the new one starts before
     * the old one stops, so the count goes 1, 2, 1 and no background event fires.
     */
    private int mStartedCount;

    private AppMonitor() {
    }

    public static AppMonitor get() {
        return sInstance;
    }

    /**
     * Registers once; later calls are ignored.
     */
    public synchronized void initialize(Application application) {
        // A null application is ignored and the first non-null one wins, so the callbacks are
        // never registered twice.
        if (mApplication != null || application == null) {
            return;
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public synchronized List<Activity> getAllActivity() {
        // Returns a copy, so callers can iterate while activities are being created or destroyed.
        return new ArrayList<>(mActivities);
    }

    public boolean isAppForeground() {
        return mStartedCount > 0;
    }

    public void register(Callback callback) {
        // Duplicate registrations are dropped, so each callback gets one call per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unRegister(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            for (Callback callback : mCallbacks) {
                callback.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity that
        // started before initialize.
        if (mStartedCount > 0) {
            mStartedCount--;
            if (mStartedCount == 0) {
                for (Callback callback : mCallbacks) {
                    callback.onAppBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean empty;
        synchronized (this) {
            mActivities.remove(activity);
            empty = mActivities.isEmpty();
        }
        // The callbacks run after the lock is released, so outside code never runs while this
        // monitor is held.
        if (empty) {
            for (Callback callback : mCallbacks) {
                callback.onAppUIDestroyed();
            }
        }
    }
}
