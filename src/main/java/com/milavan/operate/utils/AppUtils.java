/*
 * Reads this app's own version name and code from the PackageManager. Any lookup failure gives ""
 * or 0, and a missing versionName also gives "", so callers never get null.
 */
package com.milavan.operate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Catches every exception, so neither getter ever throws and each falls back to its default.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
