// Stand-in for the push channel SDK's foreground tracker: counts the app's started activities.
package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForeBackManager implements Application.ActivityLifecycleCallbacks {
    private static final ForeBackManager sManager = new ForeBackManager();
    private boolean mInitialized;
    private int mStarted;

    public static ForeBackManager getManager() {
        return sManager;
    }

    public synchronized void initialize(Application application) {
        if (!mInitialized && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            mInitialized = true;
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (mStarted > 0) {
            mStarted--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
