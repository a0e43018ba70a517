package com.milavan.wireless.hybridx.framework.util;

import android.util.Log;

/**
 * Log of the hybrid framework; silent until the host enables it.
 */
public class LogUtil {

    private static boolean sLogEnable = false;

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static void log(String tag, String msg) {
        if (sLogEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLogEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
