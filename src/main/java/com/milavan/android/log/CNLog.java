/*
 * Thin log facade that writes everything under one fixed tag; String.valueOf makes a null message
 * or throwable print as "null".
 */
package com.milavan.android.log;

import android.util.Log;

/**
 * App log facade (its presence also turns on CNMtopNetwork's mtop logging).
 */
public class CNLog {
    private static final String TAG = "CNLog";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
