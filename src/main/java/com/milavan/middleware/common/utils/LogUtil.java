/*
 * Static wrappers over android.util.Log under one fixed tag, all gated by a single switch.
 */
package com.milavan.middleware.common.utils;

import android.util.Log;

/**
 * Log helper of the middleware. Lines are written only while CAN_LOG is set (Config.init sets it).
 */
public class LogUtil {

    private static final String TAG = "XMiddleware";

    /**
     * Public and mutable, so any caller can flip it; it starts false, so nothing is logged before
     * it is set.
     */
    public static boolean CAN_LOG = false;

    /** Set from the debuggable flag by Config.init. */
    public static boolean isShowTrace = false;

    public static void d(String msg) {
        // String.valueOf keeps a null message from reaching Log; it prints as "null".
        if (CAN_LOG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (CAN_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (CAN_LOG) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (CAN_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void printErr(Throwable e) {
        // Both the switch and a non-null throwable are required, and the stack trace is logged
        // with the message.
        if (CAN_LOG && e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
