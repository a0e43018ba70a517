/*
 * Two static helpers: a fresh view id from View.generateViewId, and a debuggable-flag check that
 * returns false for a null context.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

public class AppUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
