/*
 * Reads the app's own versionName from the package manager; a failure or a missing versionName
 * yields "", so callers never get null.
 */
package com.milavan.android.impaas.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtil {
    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
