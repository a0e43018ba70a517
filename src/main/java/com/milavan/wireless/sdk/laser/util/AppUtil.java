/*
 * Reports whether the app is debuggable, from its ApplicationInfo flags; a null context gives
 * false.
 */
package com.milavan.wireless.sdk.laser.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
