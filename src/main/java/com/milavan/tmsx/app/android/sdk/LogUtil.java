/*
 * Sends SDK log messages at info, error and debug level. They go to the configured logger when one
 * is set. Otherwise they go to Android Log under the tag tmsx-sdk, and only in debug mode.
 */
package com.milavan.tmsx.app.android.sdk;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "tmsx-sdk";

    public static void i(String msg) {
        InitParams params = TransportTaskManager.getTransportTaskManager().params;
        // Messages are dropped while the task manager has no params. A configured logger takes
        // priority over the debug check, so it receives messages even when debug is off.
        if (params != null) {
            if (params.getLogger()!=null) {
                params.getLogger().i(msg);
            } else if (params.isDebug()) {
                Log.i(TAG, msg);
            }
        }
    }

    public static void e(String msg) {
        InitParams params = TransportTaskManager.getTransportTaskManager().params;
        if (params != null) {
            if (params.getLogger()!=null) {
                params.getLogger().e(msg);
            } else if (params.isDebug()) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void d(String msg) {
        InitParams params = TransportTaskManager.getTransportTaskManager().params;
        if (params != null) {
            if (params.getLogger()!=null) {
                params.getLogger().d(msg);
            } else if (params.isDebug()) {
                Log.d(TAG, msg);
            }
        }
    }
}
