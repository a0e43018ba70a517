/*
 * Caches an application Context and reads this package's version name through PackageManager. init
 * must run first; until then getVersionName returns an empty string.
 */
package com.milavan.wirelesscloud.android.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class CNConfig {

    private static Context appContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // A null context is ignored above, so a context stored earlier survives a later
        // init(null).
        appContext = context;

        appContext.getResources();
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static String getVersionName() {

        if (getAppContext() == null) {
            return "";
        }
        String versionName = "";
        try {
            String pkgname = getAppContext().getPackageName();
            if (getAppContext() != null && getAppContext().getPackageManager() != null) {
                getAppContext().getPackageManager().getPackageInfo(pkgname, 0);
            }

            // A NameNotFoundException leaves the empty default in place.
            versionName = getAppContext().getPackageManager().getPackageInfo(pkgname, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppNameAndVerName() {
        // For a versionName of 1.2.0 this yields @zyb_android_1.2.0; with no context it is only
        // the prefix.
        return "@zyb_android_" + getVersionName();
    }
}
