/*
 * Log wrappers that always write. The one-argument d uses tag "AI", and a null message is logged
 * as "null".
 */
package com.milavan.wireless.sdk.ai.common;

import android.util.Log;

public class AILog {

    private static final String TAG = "AI";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
