/*
 * Static logging facade: d and v write only while the public flag sOpen is true, and e always
 * writes.
 */
package com.milavan.wireless.locus.util;

import android.util.Log;

/**
 * Log of the tracking SDK; verbose and debug lines only while Locus.openLog is in force.
 */
public class LogUtil {

    /**
     * Public and static, so any caller can switch debug and verbose output on or off for the whole
     * process.
     */
    public static boolean sOpen;

    public static void d(String tag, String msg) {
        if (sOpen) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sOpen) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
