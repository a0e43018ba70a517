/*
 * Thin wrapper over android.util.Log: one static switch gates debug and info output, while e
 * always prints.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.util.Log;

/**
 * Log of the hybrid framework; silent until the host enables it.
 */
public class LogUtil {

    /**
     * Starts false, so only e reaches logcat until setLogEnable(true) is called.
     */
    private static boolean sLogEnable = false;

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    /** Under the framework's own tag. */
    public static void log(String msg) {
        log("HybridX", msg);
    }

    public static void log(String tag, String msg) {
        if (sLogEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** module names the part of the tag's domain, e.g. ("OSS", "OssUpload", msg). */
    public static void log(String tag, String module, String msg) {
        // Example: ("OSS", "OssUpload", "done") logs "OssUpload >> done" under the tag OSS.
        log(tag, module + " >> " + msg);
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
