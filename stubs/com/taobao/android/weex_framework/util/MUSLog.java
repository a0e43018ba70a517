// Stand-in for the Weex 2 framework SDK logger, writing to android.util.Log.
package com.taobao.android.weex_framework.util;

import android.util.Log;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MUSLog {

    private static final String TAG = "MUS";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(MUSDKInstance instance, String msg) {
        Log.i(TAG, "[" + (instance == null ? -1 : instance.getInstanceId()) + "] " + msg);
    }

    public static void w(MUSDKInstance instance, String msg) {
        Log.w(TAG, "[" + (instance == null ? -1 : instance.getInstanceId()) + "] " + msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, exceptionToMsg(e));
    }

    public static String exceptionToMsg(Throwable e) {
        return e == null ? "" : Log.getStackTraceString(e);
    }
}
