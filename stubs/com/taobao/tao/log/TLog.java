// Stand-in for the on-device log SDK: writes to logcat at or above the level set; nothing is uploaded.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
    private static volatile int sMinPriority = Log.VERBOSE;

    /** Lowest android.util.Log priority written; the tlog service sets it. */
    public static void setLogLevel(int priority) {
        sMinPriority = priority;
    }

    public static void logv(String module, String tag, String msg) {
        write(Log.VERBOSE, module, tag, msg, null);
    }

    public static void logd(String module, String tag, String msg) {
        write(Log.DEBUG, module, tag, msg, null);
    }

    public static void logi(String module, String tag, String msg) {
        write(Log.INFO, module, tag, msg, null);
    }

    public static void logw(String module, String tag, String msg) {
        write(Log.WARN, module, tag, msg, null);
    }

    public static void logw(String tag, String msg, Throwable e) {
        write(Log.WARN, tag, null, msg, e);
    }

    public static void loge(String module, String tag, String msg) {
        write(Log.ERROR, module, tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, null, msg, e);
    }

    private static void write(int priority, String module, String tag, String msg, Throwable e) {
        if (priority < sMinPriority) {
            return;
        }
        String logTag = module == null ? "TLog" : module;
        String text = (tag == null || tag.isEmpty() ? "" : tag + ": ") + msg;
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        Log.println(priority, logTag, text);
    }
}
