// Stand-in for the Weex 1 SDK logger; writes to android.util.Log and hands each line to the watcher.
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Prints to Logcat at every level; the Weex SDK prints only in a debuggable app, and only at or
 * above its log level.
 */
public class WXLogUtils {

    public static final String WEEX_TAG = "weex";

    private static volatile LogWatcher sLogWatcher;

    public interface LogWatcher {
        void onLog(String tag, String level, String msg);
    }

    public static void setLogWatcher(LogWatcher watcher) {
        sLogWatcher = watcher;
    }

    public static void d(String msg) {
        d(WEEX_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        watch(tag, "debug", msg);
    }

    public static void w(String msg) {
        w(WEEX_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        watch(tag, "warn", msg);
    }

    public static void e(String msg) {
        e(WEEX_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        watch(tag, "error", msg);
    }

    private static void watch(String tag, String level, String msg) {
        LogWatcher watcher = sLogWatcher;
        if (watcher != null && msg != null) {
            watcher.onLog(tag, level, msg);
        }
    }
}
