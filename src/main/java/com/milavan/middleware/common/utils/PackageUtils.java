/*
 * Reads the version name and code of the app's own package from the package manager.
 * getAppVersionInfo caches its first result read with a context, while getAppVersionName reads
 * again on every call with the context it is given.
 */
package com.milavan.middleware.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.milavan.middleware.common.XCommonManager;

/**
 * Version of the installed package, read from the app context of XCommonManager.
 */
public class PackageUtils {

    public static class AppVersionInfo {
        public String appVersion;
        public int appVersionCode;
        /**
         * A fixed default, not read from the package info.
         */
        public String appType = "android";
    }

    private static AppVersionInfo sVersionInfo;

    /** Read once the context is set; before that every field is empty. */
    public static AppVersionInfo getAppVersionInfo() {
        // The cache is set after the first read that had a context, even if the lookup failed and
        // left the fields empty. A call made before the context is set returns an unsaved empty
        // object, so a later call tries again.
        if (sVersionInfo != null) {
            return sVersionInfo;
        }
        AppVersionInfo info = new AppVersionInfo();
        Context context = XCommonManager.getContext();
        if (context == null) {
            return info;
        }
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            info.appVersion = packageInfo.versionName;
            info.appVersionCode = packageInfo.versionCode;
        }
        sVersionInfo = info;
        return info;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Lookup errors are logged and become null, which both callers turn into empty values.
            LogUtil.printErr(e);
            return null;
        }
    }
}
