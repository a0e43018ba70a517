/*
 * Eager singleton that keeps the Application handed to applicationOnCreate and uses it to look up
 * the app's own version name.
 */
package com.milavan.umbra;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * Process-wide holder of the Application for the umbra event bridge.
 */
public class UmbraApplication {

    private static final UmbraApplication sInstance = new UmbraApplication();

    /**
     * Null until applicationOnCreate runs; nothing here clears it, and a later call simply
     * replaces it.
     */
    private Application mApplication;

    public static UmbraApplication getInstance() {
        return sInstance;
    }

    public void applicationOnCreate(Application application) {
        mApplication = application;
    }

    /**
     * The app's versionName, or "" before applicationOnCreate.
     */
    public String getVersionName() {
        if (mApplication == null) {
            return "";
        }
        // Any failure of the package lookup also yields "" instead of an exception, so callers
        // only ever see a string.
        try {
            PackageInfo info = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
