/*
 * Static logging facade: each call builds "tag info" as the message and sends it under one shared
 * log tag, either to an installed Logger or, when none is set, to android.util.Log. Both settings
 * are plain static fields, so a change applies to all later calls from any class.
 */
package com.milavan.android.util;

import android.util.Log;

public class LogUtil {
    /**
     * The actual log tag for every message; the per-call tags only become a prefix of the message.
     */
    private static String sLogTag = "LinkIot";

    private static Logger sLogger;

    public static void setLogTag(String logTag) {
        sLogTag = logTag;
    }

    /**
     * Passing null sends output through android.util.Log again.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String info) {
        if (sLogger != null) {
            sLogger.v(sLogTag, getLogMsg(tag, info));
            return;
        }
        Log.v(sLogTag, getLogMsg(tag, info));
    }

    public static void d(String tag, String info) {
        if (sLogger != null) {
            sLogger.d(sLogTag, getLogMsg(tag, info));
            return;
        }
        Log.d(sLogTag, getLogMsg(tag, info));
    }

    public static void i(String tag, String info) {
        if (sLogger != null) {
            sLogger.i(sLogTag, getLogMsg(tag, info));
            return;
        }
        Log.i(sLogTag, getLogMsg(tag, info));
    }

    public static void w(String tag, String info) {
        if (sLogger != null) {
            sLogger.w(sLogTag, getLogMsg(tag, info));
            return;
        }
        Log.w(sLogTag, getLogMsg(tag, info));
    }

    public static void w(String tag, String info, Exception e) {
        if (sLogger != null) {
            sLogger.w(sLogTag, getLogMsg(tag, info), e);
            return;
        }
        Log.w(sLogTag, getLogMsg(tag, info), e);
    }

    public static void e(String tag, String info) {
        if (sLogger != null) {
            sLogger.e(sLogTag, getLogMsg(tag, info));
            return;
        }
        Log.e(sLogTag, getLogMsg(tag, info));
    }

    public static void e(String tag, String info, Exception e) {
        if (sLogger != null) {
            sLogger.e(sLogTag, getLogMsg(tag, info), e);
            return;
        }
        Log.e(sLogTag, getLogMsg(tag, info), e);
    }

    /**
     * Example: d("OkHttpUtil", "x") logs "OkHttpUtil x" under LinkIot. A null tag makes the
     * StringBuilder constructor throw NullPointerException, while a null info appends "null".
     */
    private static String getLogMsg(String tag, String info) {
        StringBuilder sb = new StringBuilder(tag);
        sb.append(' ');
        sb.append(info);
        return sb.toString();
    }

}
