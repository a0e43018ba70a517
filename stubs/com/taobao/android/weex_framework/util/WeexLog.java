// Stand-in for the Weex 2 framework SDK per-instance logger, writing to android.util.Log.
package com.taobao.android.weex_framework.util;

import android.util.Log;

public class WeexLog {

    private static final String TAG = "WeexV2";

    public static void v(int instanceId, String tag, String msg) {
        Log.v(TAG, "[" + instanceId + "][" + tag + "] " + msg);
    }

    public static void i(int instanceId, String tag, String msg) {
        Log.i(TAG, "[" + instanceId + "][" + tag + "] " + msg);
    }

    public static void e(int instanceId, String tag, String msg) {
        Log.e(TAG, "[" + instanceId + "][" + tag + "] " + msg);
    }
}
